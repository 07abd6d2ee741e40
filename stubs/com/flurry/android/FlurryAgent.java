// Plain stand-in for the Flurry analytics SDK (not served on Maven Central),
// written from the oldest version's tracking/Track: sessions and events are accepted and dropped,
// nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {}

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setLogEvents(boolean enabled) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
    }
}
