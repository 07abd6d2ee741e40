/*
 * Lets a cache entry evict itself or flag itself expired by resolving, on each call, the data
 * source that matches its own identifier through the factory with the given context, then passing
 * itself to that source.
 */
package com.bellazo.android.commons.cache;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.sqlite.CacheDataSource;
import com.bellazo.android.commons.sqlite.CacheDataSourceFactory;

public class PbSQLiteCacheEntry<V> extends CacheEntry<V> {

	Logger logger = LoggerFactory.getLogger(PbSQLiteCacheEntry.class);
	
	@Override
	public void evictEntry(Context context) {
		//evict from the appropriate data source
		CacheDataSource ds = CacheDataSourceFactory.getPbCacheDataSource(context, getCacheDataSourceIdentifier());
		// The whole entry is handed to the data source, not only its key.
		ds.delete(this);
	}

	@Override
	public void flagEntryExpired(Context context) {
		//flag expired on the appropriate data source
		CacheDataSource ds = CacheDataSourceFactory.getPbCacheDataSource(context, getCacheDataSourceIdentifier());
		ds.flagExpired(this);
	}

}
