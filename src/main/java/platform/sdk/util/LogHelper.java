/*
 * A static switch that gates debug logging; showLog is computed once at class load and can be
 * overwritten later.
 */
package platform.sdk.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.model.base.BaseApp;

/**
 * Prints through android.util.Log only while showLog is on, which it is in a debuggable app.
 */
public class LogHelper {
    /**
     * If BaseApp.app() is still null when the class loads, logging stays off until showLog is set
     * by hand.
     */
    public static boolean showLog = BaseApp.app() != null
            && (BaseApp.app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    public static void log(String msg) {
        logTag("LogHelper", msg);
    }

    public static void logTag(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }
}
