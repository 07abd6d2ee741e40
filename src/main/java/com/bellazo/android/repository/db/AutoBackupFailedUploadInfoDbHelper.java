/*
 * Static entry points to the auto backup failure table; each call gets the DAO afresh through
 * MediaDbHelper.getDbInstance(). save turns any returned row id at or below zero into -1 after
 * logging it, so callers only need to check for -1.
 */
package com.bellazo.android.repository.db;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bellazo.android.app.ConfigManager;

import java.util.List;

public final class AutoBackupFailedUploadInfoDbHelper {

    private static final String LOGTAG = ConfigManager.buildTag(AutoBackupFailedUploadInfoDbHelper.class);

    /**
     * getViableUploadCandidates returns only rows with a count below this value, so counts 0 to 4
     * qualify and a row at 5 is skipped.
     */
    public static final int DEFAULT_MAX_FAILURE_COUNT = 5;

    public static long save(@NonNull final AutoBackupFailedUploadInfo autoBackupFailedUploadInfoToSave) {
        long recordId = MediaDbHelper.getDbInstance().autoBackupFailedUploadInfoDAO()
                .insert(autoBackupFailedUploadInfoToSave);
        if (recordId <= 0) {
            Log.e(LOGTAG, "save(): Failed to save record.");
            recordId = -1;
        }

        return recordId;
    }

    public static int delete(final long mediaId) {
        return MediaDbHelper.getDbInstance().autoBackupFailedUploadInfoDAO().delete(mediaId);
    }

    public static List<AutoBackupFailedUploadInfo> getViableUploadCandidates() {
        return MediaDbHelper.getDbInstance().autoBackupFailedUploadInfoDAO()
                .getByMaxFailureCount(DEFAULT_MAX_FAILURE_COUNT);
    }

    /**
     * Returns every row whose media_id equals mediaId; the int is widened to the long the DAO
     * takes.
     */
    public static List<AutoBackupFailedUploadInfo> getMediaByAlbumId(final int mediaId) {
        return MediaDbHelper.getDbInstance().autoBackupFailedUploadInfoDAO().getByMediaId(mediaId);
    }

    /**
     * Has the same effect as deleteAll, with no extra step.
     */
    public static void resetTable() {
        deleteAll();
    }

    public static List<AutoBackupFailedUploadInfo> getAllMedia() {
        return MediaDbHelper.getDbInstance().autoBackupFailedUploadInfoDAO().getAll();
    }

    public static void deleteAll() {
        MediaDbHelper.getDbInstance().autoBackupFailedUploadInfoDAO().deleteAll();
    }
}
