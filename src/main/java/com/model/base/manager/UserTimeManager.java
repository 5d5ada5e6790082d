/*
 * A singleton whose init keeps a persisted launch counter; isFirstLaunch reads the count held in
 * memory.
 */
package com.model.base.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import platform.sdk.util.LaunchRecorder;

/**
 * Counts the launches in SharedPreferences, so that the first one can be told from the rest, and
 * records the day of each.
 */
public class UserTimeManager {
    public static UserTimeManager instance;
    public int launchCount;

    public static synchronized UserTimeManager getInstance() {
        if (instance == null) {
            instance = new UserTimeManager();
        }
        return instance;
    }

    public void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("user_time", Context.MODE_PRIVATE);
        // Example: a fresh install reads 0 and stores 1, so isFirstLaunch is true; the next launch
        // reads 1 and stores 2. Each call to init counts one launch.
        launchCount = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", launchCount).apply();
        LaunchRecorder.getInstance().record(application);
    }

    public boolean isFirstLaunch() {
        return launchCount == 1;
    }
}
