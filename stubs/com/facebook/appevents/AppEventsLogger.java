package com.facebook.appevents;

import android.content.Context;

/** Plain stand-in for the Facebook SDK's app events (an analytics reporter): sends nothing. */
public final class AppEventsLogger {
    private AppEventsLogger() {}

    public static void activateApp(Context context, String applicationId) {}

    public static void deactivateApp(Context context) {}
}
