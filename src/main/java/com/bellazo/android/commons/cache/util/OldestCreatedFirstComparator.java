package com.bellazo.android.commons.cache.util;

import com.bellazo.android.commons.cache.CacheEntry;

import java.util.Comparator;

/**
 * Compare two cache entry dates: {@link CacheEntry#getCreationDate()}.
 * 
 */
public class OldestCreatedFirstComparator implements Comparator<CacheEntry> {

    /**
     * Throws NullPointerException if either creation date is null. Negation cannot overflow,
     * because Date.compareTo returns only -1, 0 or 1.
     */
    @Override
    public int compare(CacheEntry cacheEntry, CacheEntry otherCacheEntry) {
        // Reversed date order: the most recent date sorts first
        return 0 - cacheEntry.getCreationDate().compareTo(otherCacheEntry.getCreationDate());
    }

}
