package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plain stand-in for Google Analytics' Tracker: keeps the hits it is given in memory, sends nothing. */
public class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> h = new HashMap<>(hit);
        if (screenName != null) h.put("&cd", screenName);
        synchronized (hits) {
            hits.add(h);
        }
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return Collections.unmodifiableList(new ArrayList<>(hits));
        }
    }
}
