/*
 * Resource-backed progress snapshot of a user migration: processed and total image counts plus a
 * status. Its setters ignore null, so an absent value leaves the field as it was, which is zero
 * for the counts and $UNKNOWN for the status until a real value arrives.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.UserMigrationStatus;

public class MigrationProgressStatisticInfo extends
		AbstractResourceModelObject<Resource<MigrationProgressStatisticInfo>> {

	private int processedImagesCount;

	private UserMigrationStatus status = UserMigrationStatus.$UNKNOWN;

	private int totalImagesCount;

	public int getProcessedImagesCount() {
		return processedImagesCount;
	}

	public UserMigrationStatus getStatus() {
		return status;
	}

	public int getTotalImagesCount() {
		return totalImagesCount;
	}

	/**
	 * Takes a boxed Integer so a missing value can be skipped instead of unboxed.
	 */
	public void setProcessedImagesCount(Integer processedImagesCount) {
		if (processedImagesCount != null) {
			this.processedImagesCount = processedImagesCount;
		}
	}

	public void setStatus(UserMigrationStatus status) {
		if (status != null) {
			this.status = status;
		}
	}

	public void setTotalImagesCount(Integer totalImagesCount) {
		if (totalImagesCount != null) {
			this.totalImagesCount = totalImagesCount;
		}
	}
}
