package com.bellazo.android;

import com.bellazo.android.application.SmartApplication;

/** The oldest version's Application (part A), in the one Application chain (PLAN decision 6). */
public class PbApp extends SmartApplication {

    public static PbApp getInstance() {
        return (PbApp) SmartApplication.getInstance();
    }
}
