package com.bellazo.android.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.service.UploadService;

/**
 * This receiver is responsible for notifying the upload service that the user's authentication
 * state has changed.  For example, when they log out of the PB app.
 */
public class UploadServiceAuthReceiver extends BroadcastReceiver {
	private static final String TAG = UploadServiceAuthReceiver.class.getSimpleName();
	
    /** 
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents and any other action are ignored. The logged authenticated flag is read
        // from the app when the broadcast arrives; the intent does not carry it.
        if (intent != null && "com.bellazo.android.AUTHENTICATION_CHANGED".equals(intent.getAction())) {
            Log.d(TAG, "Authentication changed, notifying upload service: authenticated=" + PbApp.getInstance().isAuthenticated());
            UploadService.notifyAuthChanged(context);
        }
    }

}
