package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in for Google Analytics (its implementation AARs are not served): hands out trackers
 * that keep their hits in memory and send nothing.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
