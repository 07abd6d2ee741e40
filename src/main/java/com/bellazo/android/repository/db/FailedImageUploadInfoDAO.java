/*
 * Room DAO declaring the queries on failed_image_upload_t, with reads and single deletes keyed by
 * job id; FailedImageUploadInfoDAO_Impl gives each one a body.
 */
package com.bellazo.android.repository.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * DAO interface for the failed image upload info db table.
 *
 */
@Dao
public interface FailedImageUploadInfoDAO {
    @Query("SELECT failed_image_upload_t.* " +
            "FROM failed_image_upload_t")
    List<FailedImageUploadInfo> getAll();

    /**
     * Returns all rows for one job, oldest created first; the list is empty when the job has none.
     */
    @Query("SELECT * FROM failed_image_upload_t WHERE " +
            "job_id == :jobId " +
            "ORDER BY created")
    List<FailedImageUploadInfo> getByJobId(int jobId);

    /**
     * Removes every row of the job in one statement and returns how many were removed.
     */
    @Query("DELETE FROM failed_image_upload_t WHERE " +
            "job_id == :jobId")
    int delete(int jobId);

    /**
     * Returns the count of rows removed, unlike the void deleteAll on the auto backup table.
     */
    @Query("DELETE FROM failed_image_upload_t")
    int deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FailedImageUploadInfo uploadInfoToInsert);
}
