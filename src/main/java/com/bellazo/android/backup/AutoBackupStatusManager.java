/*
 * Records the current auto-backup status in app preferences and announces each change with a local
 * broadcast that carries the AutoBackupStatus. Receivers turn a received intent back into a status
 * with parseIntent. Reads always come from preferences, so getStatus returns the last status
 * stored by any manager instance, including one written by clearLimited without a broadcast.
 */
package com.bellazo.android.backup;

import android.content.Context;
import android.content.Intent;

import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.util.AppPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AutoBackupStatusManager {

    private final static String ARG_STATUS = "arg_status";
    private final static String AUTO_BACKUP_ACTION = "com.bellazo.autobackup.status";
    private final static String LOGTAG = ConfigManager.buildTag(AutoBackupStatusManager.class);

    /**
     * Returns null for intents with any other action, so receivers can pass every intent through
     * this method.
     */
    public static AutoBackupStatus parseIntent(Intent intent) {
        if (AUTO_BACKUP_ACTION.equals(intent.getAction()))
            return (AutoBackupStatus) intent.getParcelableExtra(ARG_STATUS);
        return null;
    }

    /**
     * Preferences are looked up once, when the manager is constructed.
     */
    private final AppPreferences prefs = App.serviceLocator.getAppPreferences();
    private final LocalBroadcastManager localBroadcastManager;

    public AutoBackupStatusManager(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    private void setStatus(AutoBackupStatus.Status status) {
        setStatus(status, "");
    }

    /**
     * The status is persisted before it is broadcast, so a receiver that calls getStatus sees the
     * new value.
     */
    private void setStatus(AutoBackupStatus.Status status, String description) {
        final AutoBackupStatus newStatus = new AutoBackupStatus(status, description);
        prefs.setAutoBackupStatus(newStatus);
        final Intent intent = new Intent(AUTO_BACKUP_ACTION);
        intent.putExtra(ARG_STATUS, newStatus);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Writes IDLE straight to preferences without sending a broadcast, then asks AutoBackupManager
     * to reschedule the job, which only happens if backup is enabled.
     */
    public void clearLimited() {
        prefs.setAutoBackupStatus(new AutoBackupStatus(AutoBackupStatus.Status.IDLE, "Recovering from LIMITED."));
        App.serviceLocator.getAutoBackupManager().recoverFromStalledState();
    }

    public AutoBackupStatus getStatus() {
        return prefs.getAutoBackupStatus();
    }

    public boolean isLimitWarning() {
        return getStatus().isLimitWarning();
    }

    public boolean isLimited() {
        return getStatus().getStatus() == AutoBackupStatus.Status.LIMITED;
    }

    public boolean isRunning() {
        return getStatus().isRunning();
    }

    public void setComplete() {
        setStatus(AutoBackupStatus.Status.COMPLETED);
    }

    public void setDisabled() {
        setStatus(AutoBackupStatus.Status.DISABLED);
    }

    public void setError(String description) {
        setStatus(AutoBackupStatus.Status.ERROR, description);
    }

    public void setIdle() {
        setStatus(AutoBackupStatus.Status.IDLE);
    }

    /**
     * Skips the write and the broadcast when the warning is already the stored status, so repeated
     * calls do not send duplicate broadcasts.
     */
    public void setLimitWarning() {
        if (isLimitWarning()) return;
        setStatus(AutoBackupStatus.Status.LIMIT_WARNING, "Storage Upgrade Suggested.");
    }

    public void setLimited(String reason) {
        setStatus(AutoBackupStatus.Status.LIMITED, reason);
    }

    public void setNoAuthorization() {
        setStatus(AutoBackupStatus.Status.NO_AUTHORIZATION);
    }

    /**
     * Same guard as setLimitWarning: a status that is already RUNNING is not written or broadcast
     * again.
     */
    public void setRunning() {
        if (!getStatus().isExplicitlyRunning()) setStatus(AutoBackupStatus.Status.RUNNING);
    }

    public void setWaitingForReschedule() {
        setStatus(AutoBackupStatus.Status.IDLE_WAITING_FOR_RESCHEDULE);
    }

}
