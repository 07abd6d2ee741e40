package com.bellazo.android.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellazo.android.service.UploadService;

/**
 * This receiver is responsible for notifying the upload service
 * that an app start event has occurred.
 */
public class UploadServiceStartUpReceiver extends BroadcastReceiver {
	private static final String TAG = UploadServiceStartUpReceiver.class.getSimpleName();
	
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents and other actions are dropped. The service is woken through
        // notifyStartEvent with the context only; the intent is not forwarded.
        if (intent != null && "com.bellazo.android.APP_START".equals(intent.getAction())) {
            Log.d(TAG, "Start up event detected, waking upload service: event=" + intent.getAction());
            UploadService.notifyStartEvent(context);
        }
    }
}
