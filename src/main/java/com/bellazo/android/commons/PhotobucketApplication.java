package com.bellazo.android.commons;

import com.google.android.gms.analytics.Tracker;
import com.bellazo.android.commons.util.DownloadNotificationInfo;
import com.bellazo.android.commons.util.UploadNotificationInfo;

/**
 * Certain components expect an app to implement this, so that they can get
 * app-specific tracking and notification info.
 */
public interface PhotobucketApplication {

	/**
	 * Tracker that shared components use for analytics; each app supplies its own.
	 */
	Tracker getGaTracker();

	DownloadNotificationInfo getDownloadAlbumNotificationInfo();

	/**
	 * Takes the content path so the returned info can be specific to one downloaded item.
	 */
	DownloadNotificationInfo getDownloadSingleMediaNotificationInfo(
			String contentPath);

	DownloadNotificationInfo getDownloadMultipleMediaNotificationInfo();

	UploadNotificationInfo getUploadNotificationInfo();

}
