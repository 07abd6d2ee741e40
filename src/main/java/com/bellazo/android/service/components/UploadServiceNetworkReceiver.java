/*
 * Passes connectivity changes on to UploadService, which decides what to do with them.
 */
package com.bellazo.android.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.bellazo.android.service.UploadService;

/**
 * This receiver is responsible for notifying the upload service that network
 * connectivity has changed (the service enables it while it has work).
 */
public class UploadServiceNetworkReceiver extends BroadcastReceiver {
	private static final String TAG = UploadServiceNetworkReceiver.class.getSimpleName();

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only the connectivity action is handled, and nothing about the network state is checked
        // here, so both gaining and losing the network send a notification.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Log.d(TAG, "Network connectivity changed, notifying upload service");
            UploadService.notifyNetworkChanged(context);
        }
    }
}
