/*
 * Ages cache entries by creation date. Each entry older than the time-to-live is flagged expired,
 * but when eviction is forced one entry is deleted instead. The base class is configured for
 * hourly evaluation after a one-minute delay, flagging entries rather than deleting them.
 */
package com.bellazo.android.commons.cache.algorithm;

import android.content.Context;

import com.bellazo.android.commons.cache.CacheEntry;
import com.bellazo.android.commons.cache.util.OldestCreatedFirstComparator;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Time to live (TTLCacheAlgorithm) algorithm. Entries beyond a defined age are considered
 * stale and will be removed.
 * 
 * @see {@link CacheAlgorithm}
 * 
 */
public class TTLCacheAlgorithm extends CacheAlgorithm {

    private long timeToLive;

    public TTLCacheAlgorithm(long timeToLive) {
        super(CacheEvaluationInterval.ONE_HOUR,
                CacheEvaluationInterval.ONE_MINUTE, CacheEvictionStrategy.FLAG_EXPIRED);
        this.timeToLive = timeToLive;
    }

    @Override
    public void cleanupCache(Context context, List<CacheEntry> cacheEntries, boolean forceEvict) {
        if (cacheEntries != null) {
            Date now = new Date();
            // timeToLive is in milliseconds: with 3,600,000 and now at 10:00, the cutoff is 09:00,
            // so an entry created at 08:59 is stale.
            Date earliest = new Date(now.getTime() - this.timeToLive);

            boolean deletedSomething = false;
            for (CacheEntry entry : cacheEntries) {
                if (entry.getCreationDate().before(earliest)) {
                    // Under forceEvict only the first stale entry in list order is deleted; any
                    // later stale entries are flagged.
                    if (forceEvict && !deletedSomething) {
                        entry.evictEntry(context);
                        deletedSomething = true;
                    }
                    else {
                        entry.flagEntryExpired(context);
                    }
                }
            }

            // When forced, always evict at least one entry
            if (forceEvict && !deletedSomething) {
                // No stale entry was deleted, so one is deleted anyway. This comparator sorts
                // newest first, which makes the last element the entry with the oldest creation
                // date.
                Collections.sort(cacheEntries, new OldestCreatedFirstComparator());
                cacheEntries.get(cacheEntries.size() - 1).evictEntry(context);
            }
        }
    }

}
