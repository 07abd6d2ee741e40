/*
 * Bundles what an upload notification needs beyond the base NotificationInfo: one extra
 * PendingIntent, plus int resource IDs for each upload state, with separate auto-backup and
 * manual-upload variants in most cases. Everything arrives through the single constructor. It
 * forwards the root PendingIntent and the icon to the superclass and copies the rest into private
 * fields. No method writes a field after construction, so every getter returns exactly what the
 * constructor received and an instance never changes once built.
 */
package com.bellazo.android.commons.util;

import android.app.PendingIntent;

public class UploadNotificationInfo extends NotificationInfo {

    /**
     * Stored without a null check, so whatever the caller passes, null included, is what
     * getAddMoreStoragePendingIntent hands back.
     */
    private PendingIntent addMoreStoragePendingIntent;

    /**
     * Title and text IDs used as given. Some states have separate auto-backup and manual-upload
     * titles, while others (album full, storage limit, no Wi-Fi, low battery) have one title and
     * one text shared by both.
     */
    private int autoBackupProgressNotificationTitleResId;
    private int manualUploadProgressNotificationTitleResId;
    private int autoBackupCompleteNotificationTitleResId;
    private int manualUploadCompleteNotificationTitleResId;
    private int autoBackupFailureNotificationTitleResId;
    private int manualUploadFailureNotificationTitleResId;
    private int autoBackupCancelledNotificationTitleResId;
    private int albumFullNotificationTitleResId;
    private int albumFullNotificationTextResId;
    private int storageLimitExceededNotificationTitleResId;
    private int storageLimitExceededNotificationTextResId;
    /**
     * The two no-network titles share the single noNetworkNotificationTextResId below, so changing
     * that text affects both auto-backup and manual-upload notifications.
     */
    private int autoBackupNoNetworkNotificationTitleResId;
    private int manualUploadNoNetworkNotificationTitleResId;
    private int noNetworkNotificationTextResId;
    private int noWifiNotificationTitleResId;
    private int noWifiNotificationTextResId;
    private int lowBatteryNotificationTitleResId;
    private int lowBatteryNotificationTextResId;

    /**
     * The second group of IDs, whose names mark them as unformatted texts. Failure has one text ID
     * here even though it has two title IDs above.
     */
    private int autoBackupProgressNotificationTextUnformattedResId;
    private int manualUploadProgressNotificationTextUnformattedResId;
    private int autoBackupCompleteNotificationTextUnformattedResId;
    private int manualUploadCompleteNotificationTextUnformattedResId;
    private int failureNotificationTextUnformattedResId;
    private int autoBackupCancelledNotificationTextUnformattedResId;

    /**
     * Takes twenty-five int parameters in the same order as the field declarations. Because they
     * all share one type, swapping two arguments at a call site still compiles and only shows up
     * as the wrong string in a notification.
     */
    public UploadNotificationInfo(PendingIntent rootApplicationPendingIntent, PendingIntent addMoreStoragePendingIntent,
            int iconResourceResId, int autoBackupProgressNotificationTitleResId,
            int manualUploadProgressNotificationTitleResId, int autoBackupCompleteNotificationTitleResId,
            int manualUploadCompleteNotificationTitleResId, int autoBackupFailureNotificationTitleResId,
            int manualUploadFailureNotificationTitleResId, int autoBackupCancelledNotificationTitleResId,
            int albumFullNotificationTitleResId, int albumFullNotificationTextResId,
            int storageLimitExceededNotificationTitleResId, int storageLimitExceededNotificationTextResId,
            int autoBackupNoNetworkNotificationTitleResId, int manualUploadNoNetworkNotificationTitleResId,
            int noNetworkNotificationTextResId, int noWifiNotificationTitleResId, int noWifiNotificationTextResId,
            int lowBatteryNotificationTitleResId, int lowBatteryNotificationTextResId,
            int autoBackupProgressNotificationTextUnformattedResId,
            int manualUploadProgressNotificationTextUnformattedResId,
            int autoBackupCompleteNotificationTextUnformattedResId,
            int manualUploadCompleteNotificationTextUnformattedResId, int failureNotificationTextUnformattedResId,
            int autoBackupCancelledNotificationTextUnformattedResId) throws InstantiationException {
        // Must come first as a Java constructor rule. Any InstantiationException declared here can
        // only come from this super call, since every later statement is a plain field assignment.
        super(rootApplicationPendingIntent, iconResourceResId);
        // Each assignment copies one parameter into the field of the same name. Keeping the order
        // aligned with the parameter list makes a missing or duplicated line easy to spot.
        this.addMoreStoragePendingIntent = addMoreStoragePendingIntent;
        this.autoBackupProgressNotificationTitleResId = autoBackupProgressNotificationTitleResId;
        this.manualUploadProgressNotificationTitleResId = manualUploadProgressNotificationTitleResId;
        this.autoBackupCompleteNotificationTitleResId = autoBackupCompleteNotificationTitleResId;
        this.manualUploadCompleteNotificationTitleResId = manualUploadCompleteNotificationTitleResId;
        this.autoBackupFailureNotificationTitleResId = autoBackupFailureNotificationTitleResId;
        this.manualUploadFailureNotificationTitleResId = manualUploadFailureNotificationTitleResId;
        this.autoBackupCancelledNotificationTitleResId = autoBackupCancelledNotificationTitleResId;
        this.albumFullNotificationTitleResId = albumFullNotificationTitleResId;
        this.albumFullNotificationTextResId = albumFullNotificationTextResId;
        this.storageLimitExceededNotificationTitleResId = storageLimitExceededNotificationTitleResId;
        this.storageLimitExceededNotificationTextResId = storageLimitExceededNotificationTextResId;
        this.autoBackupNoNetworkNotificationTitleResId = autoBackupNoNetworkNotificationTitleResId;
        this.manualUploadNoNetworkNotificationTitleResId = manualUploadNoNetworkNotificationTitleResId;
        this.noNetworkNotificationTextResId = noNetworkNotificationTextResId;
        this.noWifiNotificationTitleResId = noWifiNotificationTitleResId;
        this.noWifiNotificationTextResId = noWifiNotificationTextResId;
        this.lowBatteryNotificationTitleResId = lowBatteryNotificationTitleResId;
        this.lowBatteryNotificationTextResId = lowBatteryNotificationTextResId;
        this.autoBackupProgressNotificationTextUnformattedResId = autoBackupProgressNotificationTextUnformattedResId;
        this.manualUploadProgressNotificationTextUnformattedResId = manualUploadProgressNotificationTextUnformattedResId;
        this.autoBackupCompleteNotificationTextUnformattedResId = autoBackupCompleteNotificationTextUnformattedResId;
        this.manualUploadCompleteNotificationTextUnformattedResId = manualUploadCompleteNotificationTextUnformattedResId;
        this.failureNotificationTextUnformattedResId = failureNotificationTextUnformattedResId;
        this.autoBackupCancelledNotificationTextUnformattedResId = autoBackupCancelledNotificationTextUnformattedResId;

    }

    /**
     * Returns the same PendingIntent reference passed to the constructor, not a new one.
     */
    public PendingIntent getAddMoreStoragePendingIntent() {
        return addMoreStoragePendingIntent;
    }

    /**
     * Progress, complete, failure and cancelled title getters. Cancelled has only an auto-backup
     * variant, so a manual-upload cancel has no title of its own here.
     */
    public int getAutoBackupProgressNotificationTitleResId() {
        return autoBackupProgressNotificationTitleResId;
    }

    public int getManualUploadProgressNotificationTitleResId() {
        return manualUploadProgressNotificationTitleResId;
    }

    public int getAutoBackupCompleteNotificationTitleResId() {
        return autoBackupCompleteNotificationTitleResId;
    }

    public int getManualUploadCompleteNotificationTitleResId() {
        return manualUploadCompleteNotificationTitleResId;
    }

    public int getAutoBackupFailureNotificationTitleResId() {
        return autoBackupFailureNotificationTitleResId;
    }

    public int getManualUploadFailureNotificationTitleResId() {
        return manualUploadFailureNotificationTitleResId;
    }

    public int getAutoBackupCancelledNotificationTitleResId() {
        return autoBackupCancelledNotificationTitleResId;
    }

    /**
     * Album-full and storage-limit states each expose a title/text pair with no auto-backup or
     * manual-upload split.
     */
    public int getAlbumFullNotificationTitleResId() {
        return albumFullNotificationTitleResId;
    }

    public int getAlbumFullNotificationTextResId() {
        return albumFullNotificationTextResId;
    }

    public int getStorageLimitExceededNotificationTitleResId() {
        return storageLimitExceededNotificationTitleResId;
    }

    public int getStorageLimitExceededNotificationTextResId() {
        return storageLimitExceededNotificationTextResId;
    }

    /**
     * The no-network state exposes two titles but one text, which is returned by
     * getNoNetworkNotificationTextResId.
     */
    public int getAutoBackupNoNetworkNotificationTitleResId() {
        return autoBackupNoNetworkNotificationTitleResId;
    }

    public int getManualUploadNoNetworkNotificationTitleResId() {
        return manualUploadNoNetworkNotificationTitleResId;
    }

    public int getNoNetworkNotificationTextResId() {
        return noNetworkNotificationTextResId;
    }

    /**
     * No-Wi-Fi and low-battery states each expose one title/text pair shared by every upload kind.
     */
    public int getNoWifiNotificationTitleResId() {
        return noWifiNotificationTitleResId;
    }

    public int getNoWifiNotificationTextResId() {
        return noWifiNotificationTextResId;
    }

    public int getLowBatteryNotificationTitleResId() {
        return lowBatteryNotificationTitleResId;
    }

    public int getLowBatteryNotificationTextResId() {
        return lowBatteryNotificationTextResId;
    }

    /**
     * Getters for the second ID group. Failure has a single text ID for both upload kinds, and
     * cancelled has only an auto-backup one.
     */
    public int getAutoBackupProgressNotificationTextUnformattedResId() {
        return autoBackupProgressNotificationTextUnformattedResId;
    }

    public int getManualUploadProgressNotificationTextUnformattedResId() {
        return manualUploadProgressNotificationTextUnformattedResId;
    }

    public int getAutoBackupCompleteNotificationTextUnformattedResId() {
        return autoBackupCompleteNotificationTextUnformattedResId;
    }

    public int getManualUploadCompleteNotificationTextUnformattedResId() {
        return manualUploadCompleteNotificationTextUnformattedResId;
    }

    public int getFailureNotificationTextUnformattedResId() {
        return failureNotificationTextUnformattedResId;
    }

    public int getAutoBackupCancelledNotificationTextUnformattedResId() {
        return autoBackupCancelledNotificationTextUnformattedResId;
    }
}
