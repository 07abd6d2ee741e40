package com.bellazo.android.commons.cache;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.cache.algorithm.CacheAlgorithm;
import com.bellazo.android.commons.cache.exception.CacheInitializationException;
import com.bellazo.android.commons.cache.exception.CacheUninitializedException;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is used for the caching mechanism used in this library.
 * 
 * Generics: Subclasses of this class are required to provide concrete
 * implementations of the abstract methods.
 * 
 */

public abstract class PbCache<K, V> {

    Logger logger = LoggerFactory.getLogger(PbCache.class);

    // The CacheStrategy to use
    private CacheStrategy cacheStrategy;
    // The free memory resource algorithm to use
    private CacheAlgorithm memCacheAlgorithm;
    // The free disk resource algorithm to use
    private CacheAlgorithm diskCacheAlgorithm;
    // Maximum in-memory cache size
    private long memCacheMaxSize;
    // Maximum disk cache size
    private long diskCacheMaxSize;
    // Is the cache initialized?
    private boolean initialized;
    // The timer used to cleanup the cache
    private Timer diskCacheCleanupTimer;
    // Runnable for triggering the evaluation of disk resources and removal of
    // unnecessary items from the disk cache
    private DiskCleanupTask diskCleanupTask;

    /**
     * Runs on the Timer's own background thread, not the caller's. The catch matters because an
     * uncaught exception in a TimerTask cancels its Timer, and no later cleanup runs would happen.
     */
    class DiskCleanupTask extends TimerTask {
        @Override
        public void run() {
            try {
                // false marks this as a scheduled run rather than one started manually.
                freeDiskResources(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates a cache
     * 
     * @param cacheStrategy
     *            the caching strategy to use
     * @param memCacheAlgorithm
     *            The memory resource evaluation algorithm to use
     * @param memCacheMaxSize
     *            The maximum in-memory cache size in bytes
     * @param diskCacheAlgorithm
     *            The disk resource evaluation algorithm to use
     * @param diskCacheMaxSize
     *            The maximum disk cache size in bytes
     */
    public PbCache(CacheStrategy cacheStrategy, CacheAlgorithm memCacheAlgorithm, long memCacheMaxSize,
            CacheAlgorithm diskCacheAlgorithm, long diskCacheMaxSize) {
        // Nothing is validated or started here. The cache stays uninitialized until initialize()
        // is called.
        this.cacheStrategy = cacheStrategy;
        this.memCacheAlgorithm = memCacheAlgorithm;
        this.memCacheMaxSize = memCacheMaxSize;
        this.diskCacheAlgorithm = diskCacheAlgorithm;
        this.diskCacheMaxSize = diskCacheMaxSize;
        this.initialized = false;
    }

    /**
     * Returns the maximum in-memory cache size in bytes
     * 
     * @return direct access to the memCacheMaxSize field
     */
    public long getMaxMemCacheSize() {
        return memCacheMaxSize;
    }

    /**
     * Returns the maximum disk cache size in bytes
     * 
     * @return direct access to the diskCacheMaxSize field
     */
    public long getMaxDiskCacheSize() {
        return diskCacheMaxSize;
    }

    /**
     * Returns the memory resource algorithm currently in use for the in-memory
     * cache.
     * 
     * @return direct access to the memCacheAlgorithm field
     */
    public CacheAlgorithm getMemCacheAlgorithm() {
        return memCacheAlgorithm;
    }

    /**
     * Returns the disk resource algorithm currently in use for the disk cache.
     * 
     * @return direct access to the diskCacheAlgorithm field
     */
    public CacheAlgorithm getDiskCacheAlgorithm() {
        return diskCacheAlgorithm;
    }

    /**
     * Returns the strategy locations this cache uses for caching
     * 
     * @return direct access to the cacheStrategy field
     */
    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * Returns whether or not the cache is initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Retrieves the cached value from the cache with the provided key
     * 
     * @param cacheKey
     *            the key to use for looking up a cached result
     * @param putInMemoryCacheIfOnDisk
     *            flag to indicate if we should put the found object into
     *            in-memory cache if found on disk and not already in-memory.
     * @return the cached value associated with the cache key
     * 
     * @throws CacheUninitializedException
     */
    public abstract CacheResult<V> get(K cacheKey, boolean putInMemoryCacheIfOnDisk)
            throws CacheUninitializedException;

    /**
     * Returns the cached keys of collections that may contain the provided
     * cache key
     */
    public abstract List<K> getPossibleContainingCollectionKeys(K cacheKey, boolean evaluateAssociations)
            throws CacheUninitializedException;

    /**
     * This method is used for retrieving a list of possible cache keys that may
     * be used in a provided cache key
     * 
     * @param cacheKey
     *            The base cacheKey to investigate
     */
    public abstract List<K> getPossibleAcceptableKeys(K cacheKey, boolean evaluateAssociations)
            throws CacheUninitializedException;

    /**
     * Associates a object with the provided cacheKey and places this combination
     * into the cache
     * 
     * @param cacheKey
     *            The cacheKey for the object provided.
     * @param cacheObject
     *            The object to cache
     */
    public abstract void put(K cacheKey, V cacheObject, CacheStrategy cacheStrategy)
            throws CacheUninitializedException;

    /**
     * Performs any actions necessary to initialize the cache. Extending classes
     * should override this method and call this first.
     * 
     * @throws CacheInitializationException
     */
    public void initialize() throws CacheInitializationException {
        // This guard makes repeated calls no-ops while the flag is set, so a second call does not
        // start a second cleanup timer.
        if (!initialized) {
            if (logger.isDebugEnabled()) {
                logger.debug("Initialize cache");
            }
            if (getMemCacheAlgorithm() != null && getMemCacheAlgorithm().getEvaluationInterval() != null
                    && getMemCacheAlgorithm().getEvaluationInterval().millis() > 0) {
                // Level 1 caches will manage themselves

            }

            // A timer is started only when a disk algorithm exists and its interval is above 0. A
            // null algorithm, a null interval or a 0 interval means no periodic disk cleanup. This
            // check also keeps a non-positive period away from Timer.schedule, which rejects it.
            if (getDiskCacheAlgorithm() != null && getDiskCacheAlgorithm().getEvaluationInterval() != null
                    && getDiskCacheAlgorithm().getEvaluationInterval().millis() > 0) {
                // Initialize disk cache cleanup timer
                // If we can cache to disk
                long diskExecutionInterval = getDiskCacheAlgorithm().getEvaluationInterval().millis();
                // With no evaluation delay, the first run is scheduled immediately.
                long diskExecutionDelay = 0;

                if (getDiskCacheAlgorithm().getEvaluationDelay() != null) {
                    diskExecutionDelay = getDiskCacheAlgorithm().getEvaluationDelay().millis();
                }

                // Each Timer owns one background thread that runs all of its tasks in turn.
                // Example: delay 5000 and interval 60000 run cleanup after 5 s, then about every
                // 60 s, each run measured from the previous one.
                diskCacheCleanupTimer = new Timer();
                diskCleanupTask = new DiskCleanupTask();
                diskCacheCleanupTimer.schedule(diskCleanupTask, diskExecutionDelay, diskExecutionInterval);
            }
            // Set even when no timer was started, so the flag says only that initialize() ran.
            initialized = true;
        }
    }

    /**
     * Sets the initialized flag to false. extending cache classes can override
     * this if necessary but must call the parent first
     */
    public void close() {
        if (diskCacheCleanupTimer != null) {
            diskCacheCleanupTimer.cancel();
            diskCacheCleanupTimer = null;
            diskCleanupTask = null;
        }
        initialized = false;
    }

    /**
     * Checks to see if the in-memory cache has met or exceeded it's size limit.
     * NOTE: Subclasses should override this if they cache in multiple levels
     * such as to disk and memory or have a separate cache for a certain level.
     */
    public boolean memCacheFull() {
        // Uses >=, so reaching the limit exactly counts as full. Example: max 1000 and current
        // 1000 gives true. With max 0, any non-negative current size gives true.
        return this.getCurrentMemCacheSize() >= this.memCacheMaxSize;
    }

    /**
     * Checks to see if the disk cache has met or exceeded it's size limit.
     */
    public boolean diskCacheFull() {
        // Same rule for disk. A cache built with diskCacheMaxSize 0 whose current disk size is 0
        // always reports full.
        return this.getCurrentDiskCacheSize() >= this.diskCacheMaxSize;
    }

    /**
     * This method is used to inspect all cached data and make an estimation on
     * the size and size difference of current cache.
     */
    public abstract long getCurrentMemCacheSize();

    /**
     * This method is used to inspect all cached data and make an estimation on
     * the size and size difference of current cache.
     */
    public abstract long getCurrentDiskCacheSize();

    /**
     * Marks the specified item as expired in the active cache. If the item
     * doesn't exist then nothing will occur.
     * 
     * @param cacheKey
     *            the cacheKey of the item to evict
     */
    public abstract void flagExpired(K cacheKey);

    /**
     * Clears the contents of the entire cache
     */
    public abstract void evictAll();

    /**
     * Removes the cached element associated with the provided cache key
     * 
     * @param cacheKey
     *            the cacheKey of the item to evict
     */
    public abstract void evict(K cacheKey);

    /**
     * The abstracted implementation of the method for freeing resources for the
     * in-memory cache. This method is used to evict items from the cache using
     * the current memory resource evaluation algorithm. It will check to see if
     * the specified algorithm is capable of performing the command.
     */
    public abstract void freeMemoryResources(boolean initiatedManually);

    /**
     * The abstracted implementation for handling how to free disk resources to
     * make room for new cache items. This method is used to evict items from
     * the cache using the current disk resource evaluation algorithm. It will
     * check to see if the specified algorithm is capable of performing the
     * command.
     */
    public abstract void freeDiskResources(boolean initiatedManually);
}
