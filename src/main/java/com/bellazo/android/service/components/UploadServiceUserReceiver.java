/*
 * Passes the unlock broadcast on to UploadService as a start event.
 */
package com.bellazo.android.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellazo.android.service.UploadService;

/**
 * This receiver is responsible for waking the upload service when the user is
 * present (the device is unlocked); the service enables it while auto upload is on.
 */
public class UploadServiceUserReceiver extends BroadcastReceiver {
	private static final String TAG = UploadServiceUserReceiver.class.getSimpleName();

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only USER_PRESENT counts; it sends the same start event as the boot receiver, so the
        // service cannot tell the two apart.
        if (intent != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            Log.d(TAG, "User present, waking upload service");
            UploadService.notifyStartEvent(context);
        }
    }
}
