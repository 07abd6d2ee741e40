/*
 * Holds the bookkeeping of one cached value: its row id, key, creation and last-access dates,
 * expired flag and the identifier of the data source that stores it. All of these are plain
 * mutable fields with no checks. Subclasses supply how the entry is removed from, or flagged in,
 * that store, and both of those calls take a Context.
 */
package com.bellazo.android.commons.cache;

import android.content.Context;

import com.bellazo.android.commons.sqlite.CacheDataSourceIdentifier;

import java.util.Date;

/**
 * One entry of a cache: its row id, key, dates and expired flag, and the data source that holds
 * it. The cache algorithms evict or flag entries through it.
 */
public abstract class CacheEntry<V> {

    /**
     * The row id in the data source. Like any long field it is 0 until setId is called.
     */
    private long id;
    private CacheKey cacheKey;
    private Date creationDate;
    private Date lastAccessedDate;
    /**
     * Starts false, and only setExpired changes it.
     */
    private boolean expired;
    private CacheDataSourceIdentifier cacheDataSourceIdentifier;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CacheKey getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(CacheKey cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Null until it is set. Nothing in this class updates it when the entry is read.
     */
    public Date getLastAccessedDate() {
        return lastAccessedDate;
    }

    public void setLastAccessedDate(Date lastAccessedDate) {
        this.lastAccessedDate = lastAccessedDate;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Null until it is set. It names the store that evictEntry and flagEntryExpired act on in
     * subclasses.
     */
    public CacheDataSourceIdentifier getCacheDataSourceIdentifier() {
        return cacheDataSourceIdentifier;
    }

    public void setCacheDataSourceIdentifier(CacheDataSourceIdentifier cacheDataSourceIdentifier) {
        this.cacheDataSourceIdentifier = cacheDataSourceIdentifier;
    }

    /** Removes the entry from the store that holds it. */
    public abstract void evictEntry(Context context);

    /** Marks the entry expired in the store that holds it. */
    public abstract void flagEntryExpired(Context context);
}
