package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;


/**
 * Basic album name and identification information.
 */
public final class AlbumInfo extends AbstractAlbumInfo<Resource<AlbumInfo>> {
	
}
