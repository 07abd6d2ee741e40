/*
 * Evicts the least recently accessed cache entries whenever the cache is evaluated on a put,
 * deleting them immediately. cleanupCache sorts the caller's list in place, oldest access first,
 * and then evicts a fixed number of entries from the front.
 */
package com.bellazo.android.commons.cache.algorithm;

import android.content.Context;

import com.bellazo.android.commons.cache.CacheEntry;
import com.bellazo.android.commons.cache.util.OldestAccessedFirstComparator;

import java.util.Collections;
import java.util.List;

/**
 * Least Recently Used (LRU) cache algorithm concrete
 * implementation.
 * 
 */
public class LruCacheAlgorithm extends CacheAlgorithm {
	private static final int DEFAULT_ENTRIES_TO_REMOVE = 3;

	private int entriesToRemove;

	public LruCacheAlgorithm() {
		this(DEFAULT_ENTRIES_TO_REMOVE);
	}

	/**
	 * Constructor.
	 * 
	 * @param entriesToRemoveOnCleanup
	 *            The number of elements to remove
	 */
	public LruCacheAlgorithm(int entriesToRemoveOnCleanup) {
		super(CacheEvaluationInterval.ON_PUT, null,
				CacheEvictionStrategy.DELETE_IMMEDIATELY);
		this.entriesToRemove = entriesToRemoveOnCleanup;
	}

	@Override
	public void cleanupCache(Context context, List<CacheEntry> cacheEntries,
			boolean forceEvict) {
		if (cacheEntries != null && !cacheEntries.isEmpty()) {
			// Sort by last accessed date
			if (cacheEntries.size() > 1) {
				Collections.sort(cacheEntries, new OldestAccessedFirstComparator());
			}

			// The loop stops at the configured count or at the list size, whichever comes first.
			// With 5 entries and the default 3, the 3 oldest-accessed entries go; with 2 entries,
			// both go; a count of zero or less evicts nothing.
			for (int i = 0; i < entriesToRemove && i < cacheEntries.size(); i++) {
				cacheEntries.get(i).evictEntry(context);
			}
		}
	}

}
