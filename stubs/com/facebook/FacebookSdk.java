package com.facebook;

import android.content.Context;

/** Plain stand-in for the Facebook SDK's start (sign-in service, not used here): remembers that it was initialized. */
public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {}

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
