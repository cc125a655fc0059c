/*
 * Single shared tracker that writes each event name to the log at info level under a fixed tag.
 */
package com.tapatalk.base.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service: logs each tracked event.
 */
public class TapatalkTracker {

    /**
     * Eagerly created when the class loads, so getInstance never returns null.
     */
    private static final TapatalkTracker INSTANCE = new TapatalkTracker();

    public static TapatalkTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event) {
        Log.i("TapatalkTracker", event);
    }
}
