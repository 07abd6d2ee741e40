/*
 * Keeps automatic photo backup settings in app preferences and starts or stops a scheduled backup
 * job to match them. Enabling schedules the job that AutoBackupJobService builds and registers a
 * MediaStore observer on external images, so each media change calls restart(). Disabling
 * unregisters the observer and cancels the job. restart() and setJobRunning() share jobRunning and
 * jobTerminating under mutex. While a job runs, restart cancels it once, and a background task
 * calls continueNext on the semaphore before scheduling again. setJobRunning calls allowNext when
 * the running state changes during that termination.
 */
package com.bellazo.android.backup;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.provider.MediaStore;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.util.AppPreferences;
import com.bellazo.android.util.SerializingSemaphore;

public final class AutoBackupManager {

    /**
     * Fixed scheduler id for the backup job; scheduling again with the same id replaces the
     * pending job rather than adding a second one.
     */
    public final static int AUTO_BACKUP_JOB_ID = 1000;
    private final static String LOGTAG = ConfigManager.buildTag(AutoBackupManager.class);
    /**
     * Static cache filled on first use by getAppPreferences, so every instance and the static
     * accessors share one preferences object.
     */
    private static AppPreferences appPreferences;

    private final JobScheduler jobScheduler;
    private final MediaStoreContentObserver contentObserver;
    private final Context appContext;
    private AutoBackupStatusManager autoBackupStatusManager;

    private final Object mutex = new Object();
    private final SerializingSemaphore jobTerminatingSemaphore = new SerializingSemaphore();
    /**
     * Updated only through setJobRunning and reset to false whenever a new job is scheduled.
     */
    private boolean jobRunning = false;
    /**
     * True from the moment restart cancels a running job until the next real change reported to
     * setJobRunning; while it is set, further restarts are ignored.
     */
    private boolean jobTerminating = false;

    public AutoBackupManager(Context appContext) {
        jobScheduler = (JobScheduler) appContext.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        contentObserver = new MediaStoreContentObserver();
        this.appContext = appContext;
    }

    /**
     * The observer is removed first, so media changes arriving during cancellation no longer reach
     * restart.
     */
    private void endAutoBackupJob() {
        appContext.getContentResolver().unregisterContentObserver(contentObserver);
        AutoBackupJobService.cancel();
    }

    private static AppPreferences getAppPreferences() {
        if (appPreferences == null) appPreferences = App.serviceLocator.getAppPreferences();
        return appPreferences;
    }

    public static long getLegacyImagesTimestamp() {
        return getAppPreferences().getLegacyImagesTimestamp();
    }

    public static long getNewImagesTimestamp() {
        return getAppPreferences().getNewImagesTimestamp();
    }

    public static boolean isAutoBackupEnabled() {
        return getAppPreferences().isAutoBackupEnabled();
    }

    public static boolean isWiFiOnly() {
        return getAppPreferences().isWifiOnly();
    }

    /**
     * Turning backup off also persists and broadcasts the DISABLED status; turning it on leaves
     * the status unchanged.
     */
    private void setAutoBackupEnabled(boolean enabled) {
        getAppPreferences().setAutoBackupEnabled(enabled);
        if (!enabled) getAutoBackupStatusManager().setDisabled();
    }

    public static void setLegacyImagesTimestamp(long timestamp) {
        getAppPreferences().setLegacyImagesTimestamp(timestamp);
    }

    public static void setNewImagesTimestamp(long timestamp) {
        getAppPreferences().setNewImagesTimestamp(timestamp);
    }

    private void setWiFiOnly(boolean wifiOnly) {
        getAppPreferences().setWifiOnly(wifiOnly);
    }

    /**
     * Used both for a first start and for rescheduling, so it cancels any previous job before
     * scheduling.
     */
    private void startAutoBackupJob() {
        final JobInfo.Builder builder = AutoBackupJobService.createDefaultJob(appContext);
        // Without a scheduler service nothing is scheduled and the observer is not registered.
        if (jobScheduler == null) return;
        AutoBackupJobService.cancel();
        // A freshly scheduled job has not started, so the flag is cleared until
        // setJobRunning(true) reports otherwise.
        jobRunning = false;
        jobScheduler.schedule(builder.build());
        // Unregistering first lets this method run repeatedly without registering the same
        // observer twice.
        appContext.getContentResolver().unregisterContentObserver(contentObserver);
        appContext.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    /**
     * Afterwards exactly one timestamp is nonzero. Legacy mode keeps an existing legacy timestamp:
     * the first call stores the current time (in seconds, as queryLegacySet reads it) and later
     * calls leave it alone.
     */
    public void configBackupSettings(boolean legacyImages) {
        if (legacyImages) {
            if (getAppPreferences().getLegacyImagesTimestamp() == 0)
                getAppPreferences().setLegacyImagesTimestamp(System.currentTimeMillis() / 1000L);
            getAppPreferences().setNewImagesTimestamp(0);
        } else {
            getAppPreferences().setLegacyImagesTimestamp(0);
            // New-images mode stores milliseconds, while legacy mode stores seconds; at 1234567 ms
            // the legacy value would be 1234.
            getAppPreferences().setNewImagesTimestamp(System.currentTimeMillis());
        }
    }

    public void enableAutoBackup(boolean enabled) {
        // A call that does not change the setting returns early, so it neither reschedules nor
        // cancels the job.
        if (isAutoBackupEnabled() == enabled) return;
        setAutoBackupEnabled(enabled);
        if (enabled) startAutoBackupJob();
        else endAutoBackupJob();
    }

    public void enableWifiOnly(boolean enabled) {
        // Only a real change restarts the job, which lets a new job pick up the Wi-Fi setting.
        if (isWiFiOnly() == enabled) return;
        setWiFiOnly(enabled);
        restart();
    }

    public AutoBackupStatusManager getAutoBackupStatusManager() {
        if (autoBackupStatusManager == null)
            autoBackupStatusManager = new AutoBackupStatusManager(appContext);
        return autoBackupStatusManager;
    }

    /**
     * Reschedules only when backup is enabled; clearLimited in AutoBackupStatusManager calls this
     * after leaving the LIMITED state.
     */
    public void recoverFromStalledState() {
        if (!isAutoBackupEnabled()) return;
        startAutoBackupJob();
    }

    /**
     * Stops the job and observer before writing the defaults of backup disabled and Wi-Fi only.
     */
    public void reset() {
        endAutoBackupJob();
        setAutoBackupEnabled(false);
        setWiFiOnly(true);
    }

    public void resetImagesTimestamps() {
        getAppPreferences().resetLegacyImagesTimestamp();
        getAppPreferences().resetNewImagesTimestamp();
    }

    public void restart() {
        synchronized (mutex) {
            // With no job running, scheduling directly is enough, because startAutoBackupJob
            // cancels any pending job itself.
            if (!jobRunning) startAutoBackupJob();
            else {
                // A termination is already in progress, so this change is absorbed by the restart
                // that is already queued.
                if (jobTerminating) return;
                jobTerminating = true;
                endAutoBackupJob();
                jobTerminatingSemaphore.start();
                // The wait and the rescheduling run on a background executor, outside the mutex,
                // so setJobRunning can take the lock and release the semaphore.
                App.serviceLocator.getExecutors().backgroundProcessing().execute(() -> {
                    jobTerminatingSemaphore.continueNext();
                    startAutoBackupJob();
                });
            }
        }
    }

    /**
     * Returns false when the reported state equals the stored one. Returns true when it flips, and
     * in that case also releases a restart waiting on termination.
     */
    public boolean setJobRunning(boolean running) {
        synchronized (mutex) {
            if (jobRunning == running) return false;
            jobRunning = running;
            if (jobTerminating) {
                jobTerminatingSemaphore.allowNext();
                jobTerminating = false;
            }
        }
        return true;
    }

}
