/*
 * Declares the local push contract: initialize with an activity, read a token, then schedule or
 * cancel notifications keyed by identifier.
 */
package platform.sdk.service;

import android.app.Activity;

public interface PushService {
    void init(Activity activity);

    String getToken();

    /** Posts title and body alertTime seconds from now, under identifier. */
    void scheduleNotification(Activity activity, int alertTime, String identifier, String title, String body, String imagePath);

    void cancelNotification(Activity activity, String identifier);
}
