package com.bellazo.android.commons.cache.util;

import com.bellazo.android.commons.cache.CacheEntry;

import java.util.Comparator;

/**
 * Compare two cache entry dates: {@link CacheEntry#getLastAccessedDate()}.
 * 
 * @see {@link CacheEntry}
 * @see {@link Comparator}
 * 
 */
public class OldestAccessedFirstComparator implements Comparator<CacheEntry> {

    /**
     * Throws NullPointerException if either last-accessed date is null. Dates are compared
     * in their natural order.
     */
    @Override
    public int compare(CacheEntry cacheEntry, CacheEntry otherCacheEntry) {
        // Natural date order: the oldest date sorts first
        return cacheEntry.getLastAccessedDate().compareTo(otherCacheEntry.getLastAccessedDate());
    }

}
