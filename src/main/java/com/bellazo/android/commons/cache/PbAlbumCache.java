package com.bellazo.android.commons.cache;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.cache.algorithm.CacheAlgorithm;
import com.bellazo.android.commons.sqlite.AlbumCacheDataSource;
import com.bellazo.android.commons.sqlite.CacheDataSource;
import com.bellazo.android.commons.sqlite.CacheDataSourceIdentifier;
import com.bellazo.api.client.model.user.album.Album;

import java.util.List;

/**
 * The PbAlbumCache is the 2 level cache for the Album. It has the internal memory cache as well as
 * the disk cache in the sqllite db.
 */
public class PbAlbumCache extends PbSQLiteCache<List<Album>> {

  Logger logger = LoggerFactory.getLogger(PbAlbumCache.class);

  /**
   * This stays null when the strategy disables disk caching, and getPbCacheDataSource then returns
   * null.
   */
  private AlbumCacheDataSource albumCacheDataSource;

  public PbAlbumCache(Context context, CacheStrategy cacheStrategy,
          CacheAlgorithm memCacheAlgorithm, long memCacheMaxSize,
          CacheAlgorithm diskCacheAlgorithm, long diskCacheMaxSize) {
    super(context, cacheStrategy, memCacheAlgorithm, memCacheMaxSize, diskCacheAlgorithm,
            diskCacheMaxSize);

    // Check if caching to disk is enabled
    if (cacheStrategy.cacheToDisk()) {
      // Retrieve the singleton album data source instance
      albumCacheDataSource = AlbumCacheDataSource.getInstance(this.getContext());
    }
  }

  @Override
  protected CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
    // Selects the album table in the shared cache data source.
    return CacheDataSourceIdentifier.ALBUMS;
  }

  @Override
  protected CacheDataSource<List<Album>> getPbCacheDataSource() {
    return albumCacheDataSource;
  }
}
