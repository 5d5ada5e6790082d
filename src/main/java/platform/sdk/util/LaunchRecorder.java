/*
 * Counts the distinct calendar days the app was launched on by keeping formatted dates in a string
 * set in a private preferences file. getInstance hands out one shared recorder, and record both
 * adds today and returns the count.
 */
package platform.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the days the app was started on.
 */
public class LaunchRecorder {
    public static LaunchRecorder instance;

    public static synchronized LaunchRecorder getInstance() {
        if (instance == null) {
            instance = new LaunchRecorder();
        }
        return instance;
    }

    /** Records today as a launch day and returns how many distinct days there are. */
    public synchronized int record(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("launch_days", Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so it is copied before today is
        // added.
        Set<String> days = new HashSet<>(prefs.getStringSet("days", new HashSet<>()));
        // The date uses the default time zone. A second call on the same day adds a duplicate to
        // the set, so the count does not change; e.g. three launches on each of two days give 2.
        days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        prefs.edit().putStringSet("days", days).apply();
        return days.size();
    }

    /** How many distinct days the app was started on, today included. */
    public int getLauncherDaysWithoutInterval(Context context) {
        // Reading the count also records today, so asking the question counts as a launch day.
        return record(context);
    }
}
