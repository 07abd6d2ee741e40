/*
 * Room queries for the manual upload job status table: deletes by job id or in full, reads of all
 * rows, of one job's rows by creation time, or of active or inactive rows by modification time,
 * and an insert that replaces a conflicting row.
 */
package com.bellazo.android.repository.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Data access object for handling {@link ManualImageUploadJobStatus} DB records.
 * 
 * @see ManualImageUploadJobStatus
 */
@Dao
public interface ManualImageUploadJobStatusDAO {

	@Query("DELETE FROM manual_image_upload_job_status_t WHERE job_id == :jobId")
	int delete(final int jobId);
	
	@Query("DELETE FROM manual_image_upload_job_status_t")
	int deleteAll();
	
	/**
	 * Ascending modified puts the least recently saved job first; only rows whose active column
	 * holds exactly 1 match.
	 */
	@Query("SELECT * FROM manual_image_upload_job_status_t WHERE active = 1 ORDER BY modified")
	List<ManualImageUploadJobStatus> getActiveJobs();

	@Query("SELECT * FROM manual_image_upload_job_status_t")
	List<ManualImageUploadJobStatus> getAll();
	
	@Query("SELECT * FROM manual_image_upload_job_status_t WHERE job_id == :jobId ORDER BY created")
	List<ManualImageUploadJobStatus> getByJobId(final int jobId);
	
	@Query("SELECT * FROM manual_image_upload_job_status_t WHERE active = 0 ORDER BY modified")
	List<ManualImageUploadJobStatus> getInactiveJobs();

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	long insert(ManualImageUploadJobStatus jobStatus);

}
