/*
 * Caches lists of Media objects by extending PbSQLiteCache with two hooks: the MEDIA data-source
 * identifier, and a MediaCacheDataSource obtained once during construction when the strategy
 * caches to disk.
 */
package com.bellazo.android.commons.cache;

import android.content.Context;

import com.bellazo.android.commons.cache.algorithm.CacheAlgorithm;
import com.bellazo.android.commons.sqlite.CacheDataSource;
import com.bellazo.android.commons.sqlite.CacheDataSourceIdentifier;
import com.bellazo.android.commons.sqlite.MediaCacheDataSource;
import com.bellazo.api.client.model.user.media.Media;

import java.util.List;

public class PbMediaCache extends PbSQLiteCache<List<Media>> {
    
    private MediaCacheDataSource mediaCacheDataSource;

    public PbMediaCache(Context context, CacheStrategy cacheStrategy, CacheAlgorithm memCacheAlgorithm,
            long memCacheMaxSize, CacheAlgorithm diskCacheAlgorithm, long diskCacheMaxSize) {
        super(context, cacheStrategy, memCacheAlgorithm, memCacheMaxSize, diskCacheAlgorithm, diskCacheMaxSize);
        
        // The data source is fetched only when disk caching is on, after super(...) has already
        // run; with a memory-only strategy the field stays null.
        if(cacheStrategy.cacheToDisk()){
            this.mediaCacheDataSource = MediaCacheDataSource.getInstance(getContext());
        }
        
    }
    
    @Override
    protected CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
        return CacheDataSourceIdentifier.MEDIA;
    }

    @Override
    protected CacheDataSource<List<Media>> getPbCacheDataSource() {
        // Returns null when the constructor's strategy did not cache to disk.
        return mediaCacheDataSource;
    }
}
