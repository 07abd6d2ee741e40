/*
 * Starts BackgroundUploadService each time a broadcast arrives, with the network-changed extra set
 * to true. It never reads the incoming intent, so a start is sent whether connectivity was gained
 * or lost. The service decides what to do with the extra.
 */
package com.bellazo.android.commons.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

/**
 * This class simply listens for network connectivity changes, and restarts
 * the service.
 *
 */
public class UploadServiceNetworkReceiver extends BroadcastReceiver {
    Logger logger = LoggerFactory.getLogger(UploadServiceNetworkReceiver.class);
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (logger.isDebugEnabled()) {
            logger.debug("onReceiver, restarting BackgroundUploadService");
        }

        // startService on a service that is already running only delivers a new start command with
        // this extra.
        Intent uploadServiceIntent = new Intent(context, BackgroundUploadService.class);
        uploadServiceIntent.putExtra("com.bellazo.android.commons.upload.BackgroundUploadService.networkChangedExtra", true);
        context.startService(uploadServiceIntent);
    }
}
