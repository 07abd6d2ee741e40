/*
 * Maps a CacheDataSourceIdentifier to that kind's shared data source, each obtained through its
 * class's getInstance with the given context.
 */
package com.bellazo.android.commons.sqlite;

import android.content.Context;

/**
 * This factory class handles creating and returning CacheDataSource
 * instances
 */
public class CacheDataSourceFactory {

	private CacheDataSourceFactory() {
	}

	public static CacheDataSource getPbCacheDataSource(
			Context context, CacheDataSourceIdentifier cacheDataSourceIdentifier) {

		CacheDataSource dataSource = null;

		// Each of the three enum values has a case, so dataSource is set for any non-null
		// identifier.
		switch (cacheDataSourceIdentifier) {
		case MEDIA:
			dataSource = MediaCacheDataSource.getInstance(context);
			break;
		case ALBUMS:
			dataSource = AlbumCacheDataSource.getInstance(context);
			break;
		case CATEGORIES:
			dataSource = CategoryCacheDataSource.getInstance(context);
			break;
		}

		return dataSource;
	}
}
