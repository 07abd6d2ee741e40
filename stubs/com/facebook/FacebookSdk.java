package com.facebook;

import android.content.Context;

/**
 * Plain stand-in for the Facebook SDK's sign-in (a sign-in service: no Facebook here). Only the
 * called members; see {@link com.facebook.login.LoginManager} for what a login does.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {}

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
