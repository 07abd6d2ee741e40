/*
 * Persists the app's settings, sign-in data and auto-backup bookkeeping in one private
 * SharedPreferences file named "app_preferences", with a typed getter and setter per key. Getters
 * return a fixed default when a key is absent, so callers never have to check whether a value was
 * ever saved. Setters open an editor and call apply(), which updates the in-memory values at once
 * and writes to disk in the background. Backup status objects are stored as Gson JSON strings and
 * format lists as string sets, and listeners registered here are told when keys change.
 */
package com.bellazo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.backup.AutoBackupStatus;
import com.bellazo.android.model.MediaFormatInfo;
import com.bellazo.android.ui.album.ListItemType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

public class AppPreferences {

    private static final String LOGTAG = ConfigManager.buildTag(AppPreferences.class);

    /**
     * Public key for the device identifier; getDeviceUUID returns null until putDeviceUUID has
     * stored a value.
     */
    public static final String DEVICE_UUID = "device-uuid";
    private static final String PREF_AUTO_LOGIN_ENABLED = "auto-login-enabled";
    private static final String PREF_AUTO_BACKUP_ENABLED = "auto-backup-enabled";
    private static final String PREF_AUTO_BACKUP_ENABLED_PHOTOS = "auto-backup-enabled-photos";
    private static final String PREF_AUTO_BACKUP_ENABLED_VIDEOS = "auto-backup-enabled-videos";

    private static final String SUPPORTED_FORMATS_IMAGES = "supported-formats-images";
    private static final String SUPPORTED_FORMATS_VIDEO = "supported-formats-video";
    private static final String SUPPORTED_FORMATS_UPDATE_TIMESTAMP = "supported-formats-update-timestamp";
    private static final String PREF_VIEW_TYPE_SELECTION = "view-type-selection";
    private static final String PREF_WIFI_ONLY = "wifi-only";
    private static final String PREF_UPLOAD_IN_PROGRESS = "upload-in-progress";
    private static final String PREF_SHOULD_DISPLAY_AUTOBACKUP = "display-autobackup";
    private static final String PREF_SHOULD_DISPLAY_MIGRATION = "display-migration";
    private static final String PREF_MAX_DISK_USAGE = "max-disk-usage";
    private static final String PREF_SHOULD_DISPLAY_ONBOARDING = "onboarding";

    /**
     * These four timestamp keys read as 0 when unset and go back to 0 once their reset method
     * removes them. The key text must stay exactly as written, because values already saved under
     * it would otherwise no longer be read.
     */
    private static final String AUTO_BACKUP_NEW_IMAGES_TIMESTAMP_KEY = "new-images-timstamp";
    private static final String AUTO_BACKUP_NEW_VIDEOS_TIMESTAMP_KEY = "new-videos-timstamp";
    private static final String AUTO_BACKUP_LEGACY_IMAGES_TIMESTAMP_KEY = "legacy-images-timstamp";
    private static final String AUTO_BACKUP_LEGACY_VIDEOS_TIMESTAMP_KEY = "legacy-videos-timstamp";

    /**
     * The values under these public keys are JSON strings produced by Gson from AutoBackupStatus.
     */
    public static final String PREF_AUTO_BACKUP_STATUS = "auto-backup-status";
    public static final String PREF_AUTO_VIDEO_BACKUP_STATUS = "auto-video-backup-status";
    /**
     * Returned by the status getters when no JSON is stored; it is one shared instance, returned
     * by reference on every such call.
     */
    private static final AutoBackupStatus defaultStatus = new AutoBackupStatus(AutoBackupStatus.Status.DISABLED, "DEFAULT");
    private static final AutoBackupStatus defaultVideoStatus = new AutoBackupStatus(AutoBackupStatus.Status.DISABLED, "DEFAULT");

    public static final String PREF_AUTH_TOKEN = "auth-token";
    private static final String PREF_AUTH_USERNAME = "auth-username";
    private static final String PREF_AUTH_LOGIN_USERNAME = "auth-login";

    private static final String AUTO_BACKUP_JOB_ID_KEY = "job-id";
    private static final String AUTO_BACKUP_VIDEO_JOB_ID_KEY = "video-job-id";

    private final SharedPreferences prefs;
    /**
     * One Gson instance serves all status reads and writes.
     */
    private final Gson gson;

    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app, and every AppPreferences opens the same named
        // file, so all instances see the same values.
        this.prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    /**
     * Writes the current time into the caller's editor without applying it, so the timestamp is
     * applied in the same batch as the format set it accompanies.
     */
    private void setSupportFormatsUpdateTimestamp(SharedPreferences.Editor editor) {
        editor.putLong(SUPPORTED_FORMATS_UPDATE_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * Removes every key, including the auth token, usernames and device UUID; afterwards each
     * getter returns its default.
     */
    public void clearAllPreferences() {
        this.prefs.edit().clear().apply();
    }

    public void clearAuthenticationToken() {
        this.prefs.edit().remove(PREF_AUTH_TOKEN).apply();
    }

    public String getAuthenticationToken() {
        return this.prefs.getString(PREF_AUTH_TOKEN, null);
    }

    /**
     * 0 means no job id has been stored.
     */
    public int getAutoBackupJobId() {
        return this.prefs.getInt(AUTO_BACKUP_JOB_ID_KEY, 0);
    }

    /**
     * Stored JSON is parsed on every call, so each call returns a new object; only an absent key
     * yields defaultStatus. A stored string that Gson cannot parse as AutoBackupStatus makes it
     * throw instead of falling back to the default.
     */
    public AutoBackupStatus getAutoBackupStatus() {
        final String json = this.prefs.getString(PREF_AUTO_BACKUP_STATUS, null);
        if (json != null) {
            return this.gson.fromJson(json, AutoBackupStatus.class);
        }
        return defaultStatus;
    }

    public int getAutoVideoBackupJobId() {
        return this.prefs.getInt(AUTO_BACKUP_VIDEO_JOB_ID_KEY, 0);
    }

    /**
     * Reads the video status key, but when nothing is stored it falls back to the same
     * defaultStatus instance as getAutoBackupStatus.
     */
    public AutoBackupStatus getAutoVideoBackupStatus() {
        final String json = this.prefs.getString(PREF_AUTO_VIDEO_BACKUP_STATUS, null);
        if (json != null) {
            return this.gson.fromJson(json, AutoBackupStatus.class);
        }
        return defaultStatus;
    }

    public String getDeviceUUID() {
        return this.prefs.getString(DEVICE_UUID, null);
    }

    public long getLegacyImagesTimestamp() {
        return this.prefs.getLong(AUTO_BACKUP_LEGACY_IMAGES_TIMESTAMP_KEY, 0);
    }

    public long getLegacyVideosTimestamp() {
        return this.prefs.getLong(AUTO_BACKUP_LEGACY_VIDEOS_TIMESTAMP_KEY, 0);
    }

    public String getLoginUsername() {
        return this.prefs.getString(PREF_AUTH_LOGIN_USERNAME, null);
    }

    /**
     * The caller supplies the fallback, so the default size is chosen at each call site rather
     * than here.
     */
    public int getMaxDiskUsage(int defaultSize) {
        return this.prefs.getInt(PREF_MAX_DISK_USAGE, defaultSize);
    }

    public long getNewImagesTimestamp() {
        return this.prefs.getLong(AUTO_BACKUP_NEW_IMAGES_TIMESTAMP_KEY, 0);
    }

    public long getNewVideosTimestamp() {
        return this.prefs.getLong(AUTO_BACKUP_NEW_VIDEOS_TIMESTAMP_KEY, 0);
    }

    public long getSupportFormatsUpdateTimestamp() {
        return this.prefs.getLong(SUPPORTED_FORMATS_UPDATE_TIMESTAMP, 0);
    }

    /**
     * Builds a fresh list from the stored string set, so its order follows set iteration, not the
     * order given to setSupportedImageFormats; an unset key yields an empty list. Each entry gets
     * false as the second MediaFormatInfo argument, whereas getSupportedVideoTypes passes true.
     */
    public List<MediaFormatInfo> getSupportedImageTypes() {
        List<MediaFormatInfo> mediaFileTypes = new ArrayList<MediaFormatInfo>();
        Set<String> stringTypesSet = this.prefs.getStringSet(SUPPORTED_FORMATS_IMAGES, new HashSet<String>());
        for(String stringType : stringTypesSet) {
            mediaFileTypes.add(new MediaFormatInfo(stringType, false));
        }
        return mediaFileTypes;
    }

    public List<MediaFormatInfo> getSupportedVideoTypes() {
        List<MediaFormatInfo> mediaFileTypes = new ArrayList<MediaFormatInfo>();
        Set<String> stringTypesSet = this.prefs.getStringSet(SUPPORTED_FORMATS_VIDEO, new HashSet<String>());
        for(String stringType : stringTypesSet) {
            mediaFileTypes.add(new MediaFormatInfo(stringType, true));
        }
        return mediaFileTypes;
    }

    public boolean getUploadIsInProgress() {
        return this.prefs.getBoolean(PREF_UPLOAD_IN_PROGRESS, false);
    }

    public String getUsername() {
        return this.prefs.getString(PREF_AUTH_USERNAME, null);
    }

    /**
     * Defaults to 1, the same value setViewTypeSelection stores for any type other than SMALL.
     */
    public int getViewTypeSelection() {
        return prefs.getInt(PREF_VIEW_TYPE_SELECTION, 1);
    }

    public boolean isAutoBackupEnabled() {
        return this.prefs.getBoolean(PREF_AUTO_BACKUP_ENABLED, false);
    }

    public boolean isAutoBackupEnabledForPhotos() {
        return this.prefs.getBoolean(PREF_AUTO_BACKUP_ENABLED_PHOTOS, false);
    }

    /**
     * True when either the photo or the video flag is set; PREF_AUTO_BACKUP_ENABLED plays no part
     * here.
     */
    public boolean isAutoBackupEnabledForPhotosOrVideos() {
        return isAutoBackupEnabledForPhotos() || isAutoBackupEnabledForVideos();
    }

    public boolean isAutoBackupEnabledForVideos() {
        return this.prefs.getBoolean(PREF_AUTO_BACKUP_ENABLED_VIDEOS, false);
    }

    /**
     * Auto-login and Wi-Fi-only both default to true when never set, unlike the backup flags,
     * which default to false.
     */
    public boolean isAutoLoginEnabled() {
        return this.prefs.getBoolean(PREF_AUTO_LOGIN_ENABLED, true);
    }

    public boolean isWifiOnly() {
        return this.prefs.getBoolean(PREF_WIFI_ONLY, true);
    }

    /**
     * Only an empty string is routed to clearAuthenticationToken; null and non-empty values both
     * reach putString unchanged.
     */
    public void putAuthenticationToken(String value) {
        if(value != null && value.isEmpty()) {
            clearAuthenticationToken();
        }
        else {
            this.prefs.edit().putString(PREF_AUTH_TOKEN, value).apply();
        }
    }

    public void putAutoLoginEnabled(boolean value) {
        this.prefs.edit().putBoolean(PREF_AUTO_LOGIN_ENABLED, value).apply();
    }

    public void putDeviceUUID(String deviceUUID) {
        this.prefs.edit().putString(DEVICE_UUID, deviceUUID).apply();
    }

    public void putLoginUsername(String value) {
        this.prefs.edit().putString(PREF_AUTH_LOGIN_USERNAME, value).apply();
    }

    public void putMaxDiskUsage(int value) {
        this.prefs.edit().putInt(PREF_MAX_DISK_USAGE, value).apply();
    }

    public void putShouldDisplayAutoBackup(boolean value) {
        this.prefs.edit().putBoolean(PREF_SHOULD_DISPLAY_AUTOBACKUP, value).apply();
    }

    public void putShouldDisplayMigration(boolean value) {
        this.prefs.edit().putBoolean(PREF_SHOULD_DISPLAY_MIGRATION, value).apply();
    }

    public void putShouldDisplayOnboarding(boolean value) {
        this.prefs.edit().putBoolean(PREF_SHOULD_DISPLAY_ONBOARDING, value).apply();
    }

    public void putUsername(String value) {
        this.prefs.edit().putString(PREF_AUTH_USERNAME, value).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Same effect as clearAllPreferences.
     */
    public void reset() {
        clearAllPreferences();
    }

    public void resetLegacyImagesTimestamp() {
        this.prefs.edit().remove(AUTO_BACKUP_LEGACY_IMAGES_TIMESTAMP_KEY).apply();
    }

    public void resetLegacyVideosTimestamp() {
        this.prefs.edit().remove(AUTO_BACKUP_LEGACY_VIDEOS_TIMESTAMP_KEY).apply();
    }

    public void resetNewImagesTimestamp() {
        this.prefs.edit().remove(AUTO_BACKUP_NEW_IMAGES_TIMESTAMP_KEY).apply();
    }

    public void resetNewVideosTimestamp() {
        this.prefs.edit().remove(AUTO_BACKUP_NEW_VIDEOS_TIMESTAMP_KEY).apply();
    }

    public void setAutoBackupEnabled(boolean value) {
        this.prefs.edit().putBoolean(PREF_AUTO_BACKUP_ENABLED, value).apply();
    }

    public void setAutoBackupEnabledForPhotos(boolean value) {
        this.prefs.edit().putBoolean(PREF_AUTO_BACKUP_ENABLED_PHOTOS, value).apply();
    }

    public void setAutoBackupEnabledForVideos(boolean value) {
        this.prefs.edit().putBoolean(PREF_AUTO_BACKUP_ENABLED_VIDEOS, value).apply();
    }

    /**
     * Uses an explicit editor variable, but still writes asynchronously through apply like the
     * one-line setters.
     */
    public void setAutoBackupJobId(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(AUTO_BACKUP_JOB_ID_KEY, value);
        editor.apply();
    }

    /**
     * Serialized with the shared Gson instance; getAutoBackupStatus parses it back into the same
     * class.
     */
    public void setAutoBackupStatus(AutoBackupStatus status) {
        this.prefs.edit().putString(PREF_AUTO_BACKUP_STATUS, this.gson.toJson(status)).apply();
    }

    public void setAutoVideoBackupJobId(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(AUTO_BACKUP_VIDEO_JOB_ID_KEY, value);
        editor.apply();
    }

    public void setAutoVideoBackupStatus(AutoBackupStatus status) {
        this.prefs.edit().putString(PREF_AUTO_VIDEO_BACKUP_STATUS, this.gson.toJson(status)).apply();
    }

    public void setLegacyImagesTimestamp(long value) {
        this.prefs.edit().putLong(AUTO_BACKUP_LEGACY_IMAGES_TIMESTAMP_KEY, value).apply();
    }

    public void setLegacyVideosTimestamp(long value) {
        this.prefs.edit().putLong(AUTO_BACKUP_LEGACY_VIDEOS_TIMESTAMP_KEY, value).apply();
    }

    public void setNewImagesTimestamp(long value) {
        this.prefs.edit().putLong(AUTO_BACKUP_NEW_IMAGES_TIMESTAMP_KEY, value).apply();
    }

    public void setNewVideosTimestamp(long value) {
        this.prefs.edit().putLong(AUTO_BACKUP_NEW_VIDEOS_TIMESTAMP_KEY, value).apply();
    }

    /**
     * The list is copied into a HashSet, so duplicates collapse and order is lost: storing ["png",
     * "png", "gif"] reads back as two entries in set order. The format set and its update
     * timestamp go through one editor and one apply, so they change together. A null list throws
     * NullPointerException before anything is written.
     */
    public void setSupportedImageFormats(List<String> imageTypes) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putStringSet(SUPPORTED_FORMATS_IMAGES, new HashSet<String>(imageTypes));
        setSupportFormatsUpdateTimestamp(editor);
        editor.apply();
    }

    public void setSupportedVideoFormats(List<String> videoTypes) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putStringSet(SUPPORTED_FORMATS_VIDEO, new HashSet<String>(videoTypes));
        setSupportFormatsUpdateTimestamp(editor);
        editor.apply();
    }

    public void setUploadIsInProgress(boolean value) {
        this.prefs.edit().putBoolean(PREF_UPLOAD_IN_PROGRESS, value).apply();
    }

    /**
     * SMALL is stored as 3 and every other type as 1; getViewTypeSelection hands back this raw
     * int, not a ListItemType.
     */
    public void setViewTypeSelection(ListItemType type) {
        prefs.edit().putInt(PREF_VIEW_TYPE_SELECTION, type == ListItemType.SMALL ?
                3 : 1).apply();
    }

    public void setWifiOnly(boolean value) {
        this.prefs.edit().putBoolean(PREF_WIFI_ONLY, value).apply();
    }

    /**
     * The autobackup and onboarding prompts default to shown (true), while shouldDisplayMigration
     * defaults to false.
     */
    public boolean shouldDisplayAutoBackup() {
        return this.prefs.getBoolean(PREF_SHOULD_DISPLAY_AUTOBACKUP, true);
    }

    public boolean shouldDisplayMigration() {
        return this.prefs.getBoolean(PREF_SHOULD_DISPLAY_MIGRATION, false);
    }

    public boolean shouldDisplayOnboarding() {
        return this.prefs.getBoolean(PREF_SHOULD_DISPLAY_ONBOARDING, true);
    }

    /**
     * Removal matches the listener object that was passed to registerListener.
     */
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
