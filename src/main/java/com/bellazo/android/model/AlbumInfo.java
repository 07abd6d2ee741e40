package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import shared.data.model.base.AbstractAlbumInfo;

/**
 * Basic album name and identification information.
 */
public final class AlbumInfo extends AbstractAlbumInfo<Resource<AlbumInfo>> {
	
}
