/*
 * Carries a single success flag that stays false until setSuccess changes it; wasSuccessful reads
 * it.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

public final class DeleteImagesInfo extends AbstractResourceModelObject<Resource<DeleteImagesInfo>> {
	
	private boolean success = false;
	
	public void setSuccess(final boolean success) {
		this.success = success;
	}
	
	public boolean wasSuccessful() {
		return success;
	}
}
