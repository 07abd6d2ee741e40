/*
 * Carries one success flag, false by default, which setSuccess sets and wasSuccessful reads.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

public final class BanImageInfo extends AbstractResourceModelObject<Resource<BanImageInfo>> {
	
	private boolean success = false;
	
	public void setSuccess(final boolean success) {
		this.success = success;
	}
	
	public boolean wasSuccessful() {
		return success;
	}
}
