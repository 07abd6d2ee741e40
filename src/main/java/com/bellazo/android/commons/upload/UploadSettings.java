package com.bellazo.android.commons.upload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Process-wide wrapper over the SettingsPrefs preferences. Setters commit synchronously, and some
 * restart services on specific value transitions.
 */
public class UploadSettings {
    public static final String SETTINGS_PREFS = "SettingsPrefs";

    public static final String SETTINGS_PREFS_USE_CELLULAR_DATA = "UseCellularData";
    public static final String SETTINGS_PREFS_AUTO_BACKUP = "AutoBackup";
    public static final String SETTINGS_PREFS_AUTO_BACKUP_TURNED_OFF_PENDING_COUNT = "AutoBackupTurnedOffPendingCount";
    public static final String SETTINGS_PREFS_AUTO_ORGANIZE = "KeepPhotosOrganized";
    public static final String SETTINGS_PREFS_UPLOAD_FOLDER = "UploadFolderData";
    public static final String SETTINGS_PREFS_UPLOAD_LOCATION_DATA = "UploadLocationData";

    public static final String DEFAULT_UPLOAD_ALBUM = "Mobile Uploads";
    
    private SharedPreferences sharedPreferences;
    
    /**
     * Guarded by the synchronized getInstance.
     */
    private static UploadSettings instance;

    public static synchronized UploadSettings getInstance(Context ctx) {
        if (instance == null) {
            // Always hold the application context, not an Activity context.
            // We aren't concerned with activity lifecycles.
            Context context = ctx.getApplicationContext();
            // Later calls ignore the context they pass in.
            instance = new UploadSettings(context);
        }
        
        return instance;
    }

    private UploadSettings(Context context) {
        this.sharedPreferences = context.getSharedPreferences(
                SETTINGS_PREFS,
                Context.MODE_PRIVATE);
    }

    public void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener l) {
        this.sharedPreferences
                .registerOnSharedPreferenceChangeListener(l);
    }

    public void unRegisterOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener l) {
        this.sharedPreferences
                .unregisterOnSharedPreferenceChangeListener(l);
    }
    
    public boolean getAutoBackup() {
        return this.sharedPreferences.getBoolean(SETTINGS_PREFS_AUTO_BACKUP, false);
    }

    public void setAutoBackup(boolean value, final Context context) {
        setAutoBackup(value, context, true);
    }

    /**
     * With engageService false, only the flag is stored. The old value is read before the commit
     * so that only a real off/on transition acts; setting the same value again does nothing.
     */
    public void setAutoBackup(final boolean value, final Context context, boolean engageService) {
        final boolean previousValue = getAutoBackup();
        final SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(SETTINGS_PREFS_AUTO_BACKUP, value);
        editor.commit();

        if (engageService) {
            // The queue work runs on its own thread, and the passed context is held until that
            // thread finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadQueue uploadQueue = UploadQueue.getInstance(context);

                    if (!previousValue && value) { // TURNING "ON" THE AUTO BACKUP FLAG
                        // resume uploads in the queue only on new backup flag
                        uploadQueue.resumeUploads();
                        
                        context.startService(new Intent(context, AutoBackupService.class));
                    } else if (previousValue && !value) { // TURNING "OFF" THE AUTO BACKUP FLAG
                        // cancel all auto uploads in the queue when turning auto backup
                        // off from "on" position
                        uploadQueue.cancelAutoUploads(false);
                        
                        context.stopService(new Intent(context, AutoBackupService.class));
                    }
                }
            }).start();
        }
    }

    /**
     * Tracking field to count auto upload items that may be in the queue when
     * turning off auto backup.
     */
    public int getAutoBackupTurnedOffPendingCount() {
        // 0 when never set.
        return this.sharedPreferences.getInt(SETTINGS_PREFS_AUTO_BACKUP_TURNED_OFF_PENDING_COUNT, 0);
    }
    
    /**
     * Tracking field to count auto upload items that may be in the queue when
     * turning off auto backup.
     */
    public void setAutoBackupTurnedOffPendingCount(int value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(SETTINGS_PREFS_AUTO_BACKUP_TURNED_OFF_PENDING_COUNT, value);
        editor.commit();
    }

    public boolean getWifiOnly() {
        // true when never set.
        return this.sharedPreferences.getBoolean(SETTINGS_PREFS_USE_CELLULAR_DATA, true);
    }
    
    public void setWifiOnly(Context context, boolean value) {
        final boolean previousValue = getWifiOnly();
        final SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(SETTINGS_PREFS_USE_CELLULAR_DATA, value);
        editor.commit();

        // Resume a paused service when toggling from WIFI ONLY to not WIFI ONLY
        if (previousValue && !value) {
            // Only a service stopped while waiting for wifi is restarted; other stop reasons are
            // left alone.
            if (BackgroundUploadService.getCurrentServiceStatus(context) 
                    == BackgroundUploadService.ServiceStatus.STOPPED_AWAITING_WIFI) {
                Intent serviceIntent = new Intent(context, BackgroundUploadService.class);
                
                serviceIntent.putExtra(
                        "com.bellazo.android.commons.upload.BackgroundUploadService.networkChangedExtra", 
                        true);
                
                context.startService(serviceIntent);
            }
        }
    }

    public boolean getKeepPhotosOrganized() {
        return this.sharedPreferences
                .getBoolean(SETTINGS_PREFS_AUTO_ORGANIZE, true);
    }

    public void setKeepPhotosOrganized(boolean value, Context context) {
        final boolean previousValue = getKeepPhotosOrganized();
        final SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(SETTINGS_PREFS_AUTO_ORGANIZE, value);
        editor.commit();

        // Resume a paused service when toggling from KEEP PHOTOS ORGANIZED OFF to ON
        if (!previousValue && value) {
            // Only a service stopped for a full album is restarted.
            if (BackgroundUploadService.getCurrentServiceStatus(context)
                    == BackgroundUploadService.ServiceStatus.STOPPED_FULL_ALBUM) {
                Intent serviceIntent = new Intent(context, BackgroundUploadService.class);
                
                serviceIntent.putExtra(
                        "com.bellazo.android.commons.upload.BackgroundUploadService.uploadAlbumChangedExtra", 
                        true);
                
                context.startService(serviceIntent);
            }
        }
    }

    public long getUploadFolderId() {
        // -1 when no folder has been chosen.
        return this.sharedPreferences.getLong(SETTINGS_PREFS_UPLOAD_FOLDER, -1);
    }

    public void setUploadFolderId(long id, Context context) {
        final long previousId = getUploadFolderId();

        // Setting the same id again writes nothing and restarts nothing.
        if (previousId != id) {
            final SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putLong(SETTINGS_PREFS_UPLOAD_FOLDER, id);
            editor.commit();
            

            // Restart the service if it was /only/ stopped because the previous applied
            // upload target album had become full.
            if (BackgroundUploadService.getCurrentServiceStatus(context)
                    == BackgroundUploadService.ServiceStatus.STOPPED_FULL_ALBUM) {
                Intent serviceIntent = new Intent(context, BackgroundUploadService.class);
                
                serviceIntent.putExtra(
                        "com.bellazo.android.commons.upload.BackgroundUploadService.uploadAlbumChangedExtra", 
                        true);
                
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Indicates whether or not to strip the location data from an image before
     * uploading it to the server
     */
    public boolean getStripLocationData() {
        // Defaults to false, so location data is kept unless this is set.
        return this.sharedPreferences.getBoolean(SETTINGS_PREFS_UPLOAD_LOCATION_DATA, false);
    }

    /**
     * @param stripLocationData whether or not to strip the location data from an image before
     * uploading it to the server
     */
    public void setStripLocationData(boolean stripLocationData) {
        final SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(SETTINGS_PREFS_UPLOAD_LOCATION_DATA, stripLocationData);
        editor.commit();
    }

}
