/*
 * Starts BackgroundUploadService with the battery-changed extra set to true for every broadcast it
 * gets, without reading the incoming intent, so the service can tell what started it.
 */
package com.bellazo.android.commons.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UploadServiceBatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent uploadServiceIntent = new Intent(context, BackgroundUploadService.class);
        uploadServiceIntent.putExtra("com.bellazo.android.commons.upload.BackgroundUploadService.batteryChangedExtra", true);
        context.startService(uploadServiceIntent);
    }
}
