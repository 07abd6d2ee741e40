/*
 * Listens for the auto-upload setting broadcast and forwards it to the upload service, logging the
 * current auto-upload preference first.
 */
package com.bellazo.android.service.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellazo.android.activity.Preferences;
import com.bellazo.android.service.UploadService;

/**
 * This receiver is responsible for notifying the upload service that the auto upload setting has changed
 */
public class UploadServiceAutoReceiver extends BroadcastReceiver {
	private static final String TAG = UploadServiceNetworkReceiver.class.getSimpleName();

	/**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && "com.bellazo.android.AUTOSTART_CHANGED".equals(intent.getAction())) {
			Log.d(TAG, "Auto upload/start setting changed, notifying upload service: enabled="
					+ Preferences.isAutoUploadOn(context));
			// Only the context is passed, not the setting value.
			UploadService.notifyAutoChanged(context);
        }
    }
}
