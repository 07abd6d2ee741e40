/*
 * Immutable pair of boxed Integer keys, one for a full image and one for its thumbnail; either may
 * be null, since nothing checks them.
 */
package com.bellazo.android.commons.util;

public class OptimizedFetchRequestKeys {
	private Integer fullImageKey;
	private Integer thumbnailKey;
	
	public Integer getFullImageKey() {
		return fullImageKey;
	}
	public Integer getThumbnailKey() {
		return thumbnailKey;
	}
	
	public OptimizedFetchRequestKeys(Integer fullImageKey, Integer thumbnailKey) {
		this.fullImageKey = fullImageKey;
		this.thumbnailKey = thumbnailKey;
	}
	
}
