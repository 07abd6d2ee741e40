/*
 * Thin static wrappers that fetch the shared database from MediaDbHelper.getDbInstance() on each
 * call and pass straight to its failed image upload DAO. Reads and deletes return the DAO result
 * unchanged, while save logs and reduces any nonpositive insert result to -1.
 */
package com.bellazo.android.repository.db;

import android.util.Log;

import com.bellazo.android.app.ConfigManager;

import java.util.List;

/**
 * DB helper methods for handling {@link FailedImageUploadInfo} records.
 * 
 * @see com.bellazo.android.repository.db.FailedImageUploadInfo
 */
public final class FailedImageUploadInfoDbHelper {

	private static final String LOGTAG = ConfigManager.buildTag(FailedImageUploadInfoDbHelper.class);

	private FailedImageUploadInfoDbHelper() {
	}

	@SuppressWarnings("unused")
	public static int delete(int jobId) {
		return MediaDbHelper.getDbInstance().failedImageUploadInfoDAO().delete(jobId);
	}
	
	public static int deleteAll() {
		return MediaDbHelper.getDbInstance().failedImageUploadInfoDAO().deleteAll();
	}
	
	@SuppressWarnings("unused")
	public static List<FailedImageUploadInfo> getAll() {
		return MediaDbHelper.getDbInstance().failedImageUploadInfoDAO().getAll();
	}
	
	public static List<FailedImageUploadInfo> getByJobId(int jobId) {
		return MediaDbHelper.getDbInstance().failedImageUploadInfoDAO().getByJobId(jobId);
	}
	
	public static void resetTable() {
		deleteAll();
	}
	
	public static long save(FailedImageUploadInfo failedInfo) {
		long result = MediaDbHelper.getDbInstance().failedImageUploadInfoDAO().insert(failedInfo);
		// A row id of zero or below counts as a failed insert, so callers only test for -1;
		// nothing is written back into the saved object.
		if (result <= 0) {
			Log.e(LOGTAG, "save(): Failed to save record.");
			result = -1;
		}
			
		return result;
	}

}
