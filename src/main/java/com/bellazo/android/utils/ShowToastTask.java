/*
 * Holds a context and a message so that showing a toast can be deferred and run later by whatever
 * executes this Runnable; run delegates to the app's showToast.
 */
package com.bellazo.android.utils;

import android.content.Context;

import com.bellazo.android.PbApp;

public class ShowToastTask implements Runnable {

    private Context applicationContext;
    private String message;

    public ShowToastTask(Context applicationContext, String message) {
        this.applicationContext = applicationContext;
        this.message = message;
    }

    public void run() {
        PbApp.showToast(applicationContext, message);
    }
}
