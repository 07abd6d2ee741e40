/*
 * Album info from AbstractAlbumInfo extended with a list of album images, held by reference and
 * null until setImages is called.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.List;


public final class SharedAlbumInfo extends AbstractAlbumInfo<Resource<SharedAlbumInfo>> {

	private List<AlbumImageInfo> images;

	public List<AlbumImageInfo> getImages() {
		return images;
	}

	public void setImages(List<AlbumImageInfo> images) {
		this.images = images;
	}

}
