package com.bellazo.android.commons.cache;

import androidx.collection.LruCache;

import com.bellazo.android.commons.cache.algorithm.LruCacheAlgorithm;
import com.bellazo.android.commons.cache.exception.CacheUninitializedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A simple base cache that has elements put into it which
 * are then retrieved via a CacheKey object. It also supports
 * expiration.
 * 
 */
public class PbGenericMemCache extends PbCache<CacheKey, Object> {
    /**
     * Entries are keyed by CacheKey.toString(). The key scans rebuild keys with
     * CacheKey.fromString, so both must round-trip.
     */
    LruCache<String, Object> lruCache;
    
    /**
     * Constructs an in-memory only memory cache of the provide size
     */
    public PbGenericMemCache(long memCacheSize) {
        // Memory-only cache with a null disk algorithm, so initialize() starts no cleanup timer
        // and diskCacheFull() is always true (0 >= 0). The size is cast to int for LruCache, which
        // rejects a max size of 0 or below. Without a sizeOf override, LruCache counts entries, so
        // 100 means 100 objects, not bytes.
        super(CacheStrategy.MEMORY, new LruCacheAlgorithm(), memCacheSize, null, 0);
        
        // Cache of the specified size
        this.lruCache = new LruCache<String, Object>((int)memCacheSize);
    }

    @Override
    public CacheResult<Object> get(CacheKey cacheKey, boolean putInMemoryCacheIfOnDisk) throws CacheUninitializedException {
        // Get the object from the key string
        Object result = this.lruCache.get(cacheKey.toString());
        // LruCache never holds null values, so null here always means a miss. On a miss this
        // method returns null instead of a CacheResult, and callers must check for it.
        if(result != null){
            return new CacheResult<Object>(result, false);
        }
        // Not found so return null
        return null;
    }

    @Override
    public List<CacheKey> getPossibleAcceptableKeys(CacheKey cacheKey, boolean evaluateAssociations)  throws CacheUninitializedException {
        List<CacheKey> possibleAcceptableKeys = new ArrayList<CacheKey>();
        // Get all of the keys in the cache
        Set<String> allCacheKeys = this.lruCache.snapshot().keySet();

        // snapshot() iterates a copy, so puts or evictions made during the scan do not disturb the
        // loop.
        if(allCacheKeys != null && allCacheKeys.size() > 0) {
            for(String keyString : allCacheKeys) {
                // Convert the key into a cacheKey
                final CacheKey tempKey = CacheKey.fromString(keyString);

                if(cacheKey.isAcceptableCacheKey(tempKey, evaluateAssociations)) {
                    // Add this as a possible acceptable key
                    possibleAcceptableKeys.add(tempKey);
                }
            }
        }

        return possibleAcceptableKeys;
    }

    @Override
    public List<CacheKey> getPossibleContainingCollectionKeys(final CacheKey cacheKey, final boolean evaluateAssociations) {
        List<CacheKey> possibleContainingKeys = new ArrayList<CacheKey>();
        // Get all of the keys in the cache
        Set<String> allCacheKeys = this.lruCache.snapshot().keySet();

        if(allCacheKeys != null && allCacheKeys.size() > 0) {
            for(String keyString : allCacheKeys) {
                // Convert the key into a cacheKey
                final CacheKey tempKey = CacheKey.fromString(keyString);

                if(cacheKey.isPossibleContainingCollectionCacheKey(tempKey, evaluateAssociations)) {
                    // Add this as a possible containing key
                    possibleContainingKeys.add(tempKey);
                }
            }
        }
        
        return possibleContainingKeys;
    }

    @Override
    public void put(CacheKey cacheKey, Object cacheObject, CacheStrategy cacheStrategy)
            throws CacheUninitializedException {
        // Strategies without memory caching make this call a silent no-op. Neither put nor get
        // checks whether the cache is initialized.
        if(cacheStrategy.cacheInMemory()){
            this.lruCache.put(cacheKey.toString(), cacheObject);
        }
    }

    @Override
    public void evict(CacheKey cacheKey) {
        lruCache.remove(cacheKey.toString());
    }

    @Override
    public void evictAll() {
        lruCache.evictAll();
    }

    @Override
    public void flagExpired(final CacheKey cacheKey) {
        // Here expiring an entry simply removes it.
        this.evict(cacheKey);
    }

    /**
     * Always 0, so with any positive memCacheMaxSize, memCacheFull() is always false.
     */
    @Override
    public long getCurrentMemCacheSize() {
        // Not implemented
        return 0;
    }

    @Override
    public long getCurrentDiskCacheSize() {
        // Not implemented        
        return 0;
    }

    /**
     * LruCache trims itself on each put once over capacity, so no manual pass is needed.
     */
    @Override
    public void freeMemoryResources(boolean initiatedManually) {
        // No need to do anything here
    }

    @Override
    public void freeDiskResources(boolean initiatedManually) {
        // Nothing to do here
    }
}
