/*
 * Calls Analytics.start from init and keeps no state of its own.
 */
package app.stats;

import standin.analytics.Analytics;

/**
 * Starts the analytics back end at launch.
 */
public class StatsSetup {
    public static void init() {
        Analytics.start();
    }
}
