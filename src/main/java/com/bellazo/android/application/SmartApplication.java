package com.bellazo.android.application;

import android.app.Application;

/**
 * The other line's Application (part C). Base of the one Application chain:
 * App extends PbApplication extends PbApp extends SmartApplication (PLAN decision 6).
 */
public class SmartApplication extends Application {
    private static SmartApplication instance;

    public static SmartApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
