/*
 * Passes the boot broadcast on to UploadService so uploads wake after a reboot.
 */
package com.bellazo.android.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellazo.android.service.UploadService;

/**
 * This receiver is responsible for waking the upload service after the device
 * boots, while auto upload is on or uploads are left in the queue (the service
 * enables it only then).
 */
public class UploadServiceBootUpReceiver extends BroadcastReceiver {
	private static final String TAG = UploadServiceBootUpReceiver.class.getSimpleName();

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The action is checked, so an intent with any other action does nothing, and a null
        // intent is ignored.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d(TAG, "Boot completed, waking upload service");
            // This only notifies; whether uploads actually start is decided by UploadService.
            UploadService.notifyStartEvent(context);
        }
    }
}
