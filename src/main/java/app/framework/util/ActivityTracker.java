/*
 * Tracks activities through the callbacks from getCallbacks, which must be registered with the
 * Application. Until then the list stays empty and the top activity stays null. Creation appends
 * the activity and marks it as top, resuming marks it top again, and destruction removes it.
 * AppUtils finishes everything through the list and re-hides bars through the top activity.
 */
package app.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities, in creation order, and the one last resumed.
 */
public class ActivityTracker {
    public static ActivityTracker instance;
    public final List<Activity> activities = new ArrayList<>();
    public Activity topActivity;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public List<Activity> getActivities() {
        // Returns a copy, so callers can loop over it while destroy callbacks remove entries from
        // the live list.
        return new ArrayList<>(activities);
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (topActivity == activity) {
                    // Example: A and B are created, then B is resumed and destroyed, so top falls
                    // back to A, the last entry left.
                    topActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }
        };
    }
}
