/*
 * Caches lists of Category objects by extending PbSQLiteCache with two hooks: the CATEGORIES
 * data-source identifier, and a CategoryCacheDataSource obtained once during construction when the
 * strategy caches to disk.
 */
package com.bellazo.android.commons.cache;

import android.content.Context;

import com.bellazo.android.commons.cache.algorithm.CacheAlgorithm;
import com.bellazo.android.commons.sqlite.CacheDataSource;
import com.bellazo.android.commons.sqlite.CacheDataSourceIdentifier;
import com.bellazo.android.commons.sqlite.CategoryCacheDataSource;
import com.bellazo.api.client.model.category.Category;

import java.util.List;

public class PbCategoryCache extends PbSQLiteCache<List<Category>> {

    private CategoryCacheDataSource categoryCacheDataSource;

    public PbCategoryCache(Context context, CacheStrategy cacheStrategy, CacheAlgorithm memCacheAlgorithm,
            long memCacheMaxSize, CacheAlgorithm diskCacheAlgorithm, long diskCacheMaxSize) {
        super(context, cacheStrategy, memCacheAlgorithm, memCacheMaxSize, diskCacheAlgorithm, diskCacheMaxSize);

        // The data source is fetched only when disk caching is on, after super(...) has already
        // run; with a memory-only strategy the field stays null.
        if(cacheStrategy.cacheToDisk()) {
            this.categoryCacheDataSource = CategoryCacheDataSource.getInstance(getContext());
        }

    }

    @Override
    protected CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
        return CacheDataSourceIdentifier.CATEGORIES;
    }

    @Override
    protected CacheDataSource<List<Category>> getPbCacheDataSource() {
        // Returns null when the constructor's strategy did not cache to disk.
        return categoryCacheDataSource;
    }
}
