/*
 * Stand-in for the analytics service's tracker (play-services-analytics-impl is not served): send
 * logs the hit's fields, with the screen name when one is set. Written from this project's
 * callers only.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * send only logs hits here, unlike the library's Tracker, which dispatches them to Analytics.
 */
public class Tracker {

    public static final String TAG = "Analytics";

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<>(hit);
        if (mScreenName != null) {
            fields.put("screen", mScreenName);
        }
        Log.i(TAG, "hit " + mTrackingId + " " + fields);
    }
}
