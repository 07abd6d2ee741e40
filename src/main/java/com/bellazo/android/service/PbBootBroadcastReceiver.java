/*
 * Reads battery level extras from a broadcast to start or stop ImageUploadService. Below 30
 * percent, while the running preference is set, it stops the service; otherwise, if auto-backup is
 * enabled and not marked running, it marks it running and sends the start action.
 */
package com.bellazo.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellazo.android.logger.Logger;

public class PbBootBroadcastReceiver extends BroadcastReceiver {
    boolean shouldRunIt=false;
    boolean running=false;
    @Override
    public void onReceive(final Context context, Intent intent) {
        SharedPreferences settingsPreference = context.getSharedPreferences("SmartGallerySettingsPage", Context.MODE_PRIVATE);
        shouldRunIt=settingsPreference.getBoolean("AutoBackup_enability",false);
        running=settingsPreference.getBoolean("running",false);

            int  rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int level = -1;
            // Integer percent: level 45 of scale 200 gives 22. Missing or invalid extras leave -1,
            // which counts as below 30.
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;
            }
            if (level < 30&&running) {
                Logger.showInfo("ImageUploadService", "battery less than 30 kill the service");
                Intent myIntent = new Intent(context, ImageUploadService.class);
                myIntent.setAction(ImageUploadService.ACTION_UPLOAD_KILL);
                // Sent through stopService, so the system stops the service rather than delivering
                // the kill action to onHandleIntent.
                context.stopService(myIntent);

            }else if(shouldRunIt&&!running){
                // Set before starting, so later broadcasts do not start the service again while
                // the flag stays true.
                settingsPreference.edit().putBoolean("running",true).apply();
                Logger.showInfo("ImageUploadService", "its ok to start the service");
                Intent myIntent = new Intent(context, ImageUploadService.class);
                myIntent.setAction(ImageUploadService.ACTION_UPLOAD_START);
                context.startService(myIntent);
            }
    }

}
