/*
 * Registered as the PushService through @AutoService, so a ServiceLoader lookup can find it. init
 * creates the "reminders" notification channel. scheduleNotification arms an AlarmManager
 * broadcast to NotificationReceiver carrying the title, body and image path. cancelNotification
 * finds that same PendingIntent again through the identifier's hash, used as the request code.
 */
package platform.sdk.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fy.com.R;
import com.google.auto.service.AutoService;
import com.model.base.BaseApp;

import platform.sdk.service.PushService;
import standin.gms.PlayServices;

/**
 * Local notifications through AlarmManager and NotificationReceiver; the token comes from Play
 * services.
 */
@AutoService(PushService.class)
public class LocalPushService implements PushService {
    public static final String CHANNEL_ID = "reminders";

    @Override
    public void init(Activity activity) {
        // Creating a channel whose id already exists does not duplicate it, so init may run on
        // every start.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                activity.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
        activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    @Override
    public String getToken() {
        return PlayServices.getPushToken(BaseApp.app());
    }

    @Override
    public void scheduleNotification(Activity activity, int alertTime, String identifier, String title, String body, String imagePath) {
        Intent intent = alarmIntent(activity, identifier)
                .putExtra("title", title)
                .putExtra("body", body)
                .putExtra("imagePath", imagePath);
        // PendingIntents are matched on request code and intent identity, not on extras, so the
        // identifier's hash is what keeps reminders apart. FLAG_UPDATE_CURRENT lets a second
        // schedule with the same identifier replace the first one's extras.
        PendingIntent pending = PendingIntent.getBroadcast(activity, requestCode(identifier), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // alertTime is in seconds from now, and the 1000L keeps the arithmetic in long: 3,000,000
        // s gives 3,000,000,000 ms, which is past int's maximum of 2,147,483,647. Since API 19,
        // set is inexact and may fire later than asked.
        activity.getSystemService(AlarmManager.class)
                .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alertTime * 1000L, pending);
    }

    @Override
    public void cancelNotification(Activity activity, String identifier) {
        // FLAG_NO_CREATE returns null when no matching intent exists, so an unknown identifier
        // cancels nothing.
        PendingIntent pending = PendingIntent.getBroadcast(activity, requestCode(identifier),
                alarmIntent(activity, identifier), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            activity.getSystemService(AlarmManager.class).cancel(pending);
            pending.cancel();
        }
    }

    public static Intent alarmIntent(Context context, String identifier) {
        return new Intent(context, NotificationReceiver.class).putExtra("identifier", identifier);
    }

    public static int requestCode(String identifier) {
        // A null identifier maps to request code 0, and equal identifiers always give equal codes.
        return identifier == null ? 0 : identifier.hashCode();
    }
}
