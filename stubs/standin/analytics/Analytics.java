// Stand-in for the analytics back ends (not available on this host): writes each event to the log.
package standin.analytics;

import android.util.Log;

import java.util.Map;

public class Analytics {
    public static boolean started;

    public static void start() {
        started = true;
    }

    /** Writes the event with its parameters to the log, under the back end's name. */
    public static void logEvent(String backEnd, String name, Map<String, ?> params) {
        Log.i("Analytics", backEnd + " event " + name + " " + params);
    }
}
