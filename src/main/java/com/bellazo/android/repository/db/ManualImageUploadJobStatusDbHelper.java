/*
 * Static entry points for manual upload job status records, each fetching the shared database from
 * MediaDbHelper and calling the matching DAO method. save stamps the modification time before
 * inserting, so the active and inactive listings, which sort by modified, order jobs by their last
 * save.
 */
package com.bellazo.android.repository.db;

import android.util.Log;

import com.bellazo.android.app.ConfigManager;

import java.util.List;

/**
 * DB helper methods for handling {@link ManualImageUploadJobStatus} instances.
 */
public final class ManualImageUploadJobStatusDbHelper {

	private static final String LOGTAG = ConfigManager.buildTag(ManualImageUploadJobStatusDbHelper.class);

	private ManualImageUploadJobStatusDbHelper() {
	}

	@SuppressWarnings("unused")
	public static int delete(int jobId) {
		return MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().delete(jobId);
	}
	
	/**
	 * The library's cancel: the job's upload status is dropped, so its progress no longer shows
	 * (LibraryFragment.restoreUploadStatus finds no job to restore).
	 */
	public static int cancelQueuedJob(int jobId) {
		// Removes every row with this job id and returns how many went, 0 when none exist.
		return delete(jobId);
	}

	public static int deleteAll() {
		return MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().deleteAll();
	}
	
	@SuppressWarnings("unused")
	public static List<ManualImageUploadJobStatus> getActiveJobs() {
		return MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().getActiveJobs();
	}
	
	@SuppressWarnings("unused")
	public static List<ManualImageUploadJobStatus> getAll() {
		return MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().getAll();
	}
	
	public static List<ManualImageUploadJobStatus> getByJobId(int jobId) {
		return MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().getByJobId(jobId);
	}
	
	@SuppressWarnings("unused")
	public static List<ManualImageUploadJobStatus> getInactiveJobs() {
		return MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().getInactiveJobs();
	}
	
	public static void resetTable() {
		deleteAll();
	}
	
	public static long save(ManualImageUploadJobStatus jobStatus) {
		jobStatus.setModified(DateUtils.getCurrentDateAsUTC());
		long result = MediaDbHelper.getDbInstance().manualImageUploadJobStatusDAO().insert(jobStatus);
		if (result <= 0) {
			Log.e(LOGTAG, "save(): Failed to save record.");
			result = -1;
		}
		else {
			// Copying the row id back means a later save of the same object binds this uid rather
			// than NULL through the insert's nullif.
			jobStatus.setUid(result);
		}
			
		return result;
	}

}
