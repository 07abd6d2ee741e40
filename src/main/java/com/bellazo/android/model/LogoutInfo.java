/*
 * Resource-backed result of a logout holding one success flag, which stays false until setSuccess
 * changes it.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

public final class LogoutInfo extends AbstractResourceModelObject<Resource<LogoutInfo>> {

	private boolean success = false;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean wasSuccessful() {
		return success;
	}
}
