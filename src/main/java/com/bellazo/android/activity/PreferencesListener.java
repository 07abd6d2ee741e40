/*
 * Reacts across the app to changes in the default shared preferences. The app calls init once to
 * register the singleton. After that, each change is logged, changes to the auto-upload or
 * geo-tagging keys go to their handlers, and other keys are ignored.
 */
package com.bellazo.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.service.UploadService;

public class PreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = PreferencesListener.class.getSimpleName();

    /**
     * The holder class creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        public static final PreferencesListener INSTANCE = new PreferencesListener();
    }

    public static PreferencesListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        // SharedPreferences holds listeners only weakly; the static singleton keeps this one
        // reachable so it stays registered.
        PreferenceManager.getDefaultSharedPreferences(PbApp.getInstance()).registerOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "Preference changed: key=" + key);

        if (Preferences.AUTO_UPLOAD_PHOTOS.equals(key)) {
            onAutoUploadChanged(sharedPreferences, key);
        } else if (Preferences.GEO_TAGGING.equals(key)) {
            onGeoTaggingChanged(sharedPreferences, key);
        }
    }

    public void onAutoUploadChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "Auto upload changed.");

        // Default true matches Preferences.isAutoUploadOn, so a removed key reads as on.
        boolean autoUploadPhotos = sharedPreferences.getBoolean(key, true);


        if (!autoUploadPhotos) {
            // Turning auto-upload off records an opt-out and clears the reminder; that write uses
            // a different key, so it does not loop back here.
            Preferences.setAutoUploadOptIn(PbApp.getInstance(), false);
        }

        // Broadcast the auto-start change
        // to this app's package: Android 8 delivers no implicit broadcast to a manifest receiver
        Intent autostartEnabledIntent = new Intent("com.bellazo.android.AUTOSTART_CHANGED")
                .setPackage(PbApp.getInstance().getPackageName());
        // Sent on every change, whether turned on or off; receivers must read the current value
        // themselves.
        PbApp.getInstance().sendBroadcast(autostartEnabledIntent);
    }

    public void onGeoTaggingChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "Geo tagging changed.");
        UploadService.notifyGeoChanged(PbApp.getInstance());
    }

}
