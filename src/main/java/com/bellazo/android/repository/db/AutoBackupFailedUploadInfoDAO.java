/*
 * Room DAO declaring the queries on auto_backup_failed_upload_t;
 * AutoBackupFailedUploadInfoDAO_Impl gives each one a body and AutoBackupFailedUploadInfoDbHelper
 * calls them.
 */
package com.bellazo.android.repository.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * DAO interface for the auto backup failed upload info db table.
 *
 */
@Dao
public interface AutoBackupFailedUploadInfoDAO {
    @Query("SELECT auto_backup_failed_upload_t.* " +
            "FROM auto_backup_failed_upload_t")
    List<AutoBackupFailedUploadInfo> getAll();

    @Query("SELECT * FROM auto_backup_failed_upload_t WHERE " +
            "media_id == :mediaId")
    List<AutoBackupFailedUploadInfo> getByMediaId(long mediaId);

    /**
     * Strictly less than: with maxFailureCount 5, rows with counts 0 to 4 come back, oldest
     * created first.
     */
    @Query("SELECT * FROM auto_backup_failed_upload_t" +
            " WHERE failure_count < :maxFailureCount " +
            "ORDER BY created")
    List<AutoBackupFailedUploadInfo> getByMaxFailureCount(int maxFailureCount);

    /**
     * Returns the number of rows removed, zero when no row has the media id.
     */
    @Query("DELETE FROM auto_backup_failed_upload_t WHERE " +
            "media_id == :mediaId")
    int delete(long mediaId);

    @Query("DELETE FROM auto_backup_failed_upload_t")
    void deleteAll();

    /**
     * A conflicting row is replaced rather than causing a failure; returns the row id of the
     * inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AutoBackupFailedUploadInfo mediaInfoToInsert);
}
