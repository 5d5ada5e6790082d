/*
 * Starts one activity from another, with optional extras, and can finish the source activity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

    /**
     * Starts {@code to} with the extras, if any, and finishes {@code from} when {@code finish}.
     */
    public static void start(Activity from, Class<?> to, boolean finish, Bundle extras) {
        // Null extras leave the intent with none, and the source activity is finished only after
        // startActivity has returned.
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
        if (finish) {
            from.finish();
        }
    }
}
