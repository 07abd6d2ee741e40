/*
 * Serializable pair of parallel image id and album id arrays, read together by position.
 */
package com.bellazo.android.model;

import com.bellazo.android.ui.image.ImageIdInfo;

import java.io.Serializable;

public class ImageInfoCollection implements Serializable {

	private final String[] imageIds;

	private final String[] albumIds;

	public ImageInfoCollection(String[] imageIds, String[] albumIds) {
		this.imageIds = imageIds;
		this.albumIds = albumIds;
	}

	public String[] getAlbumIds() {
		return albumIds;
	}

	/**
	 * Pairs the entries at one position, so both arrays must be at least that long.
	 */
	public ImageIdInfo getImageIdInfo(int position) {
		return new ImageIdInfo(imageIds[position], albumIds[position]);
	}

	public String[] getImageIds() {
		return imageIds;
	}

	/**
	 * A null image id array counts as empty.
	 */
	public int getSize() {
		return imageIds != null ? imageIds.length : 0;
	}
}
