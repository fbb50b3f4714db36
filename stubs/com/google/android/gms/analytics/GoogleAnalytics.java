/*
 * Stand-in for the analytics service's client (play-services-analytics-impl is not served): makes
 * the trackers, which only log their hits. Written from this project's callers only.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Unlike the library, this stub ignores getInstance's context.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
