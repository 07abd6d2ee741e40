package com.quantcast.measurement.service;

import android.content.Context;

/** Plain stand-in for Quantcast measurement (not served by a registry): counts open activities, sends nothing. */
public final class QuantcastClient {
    private static int active;

    private QuantcastClient() {}

    public static synchronized void activityStart(Context context, String apiKey, String userId, String[] labels) {
        active++;
    }

    public static synchronized void activityStop() {
        if (active > 0) active--;
    }
}
