package com.bellazo.android.commons.cache;

import android.content.Context;
import androidx.collection.LruCache;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.cache.algorithm.CacheAlgorithm;
import com.bellazo.android.commons.cache.exception.CacheInitializationException;
import com.bellazo.android.commons.cache.exception.CacheUninitializedException;
import com.bellazo.android.commons.sqlite.CacheDataSource;
import com.bellazo.android.commons.sqlite.CacheDataSourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * An implementation of our cache interface used for the storage and retrieval of 
 * any object Type V. Assumes the existence of the LruCache class for in-memory
 * caching.
 */
public abstract class PbSQLiteCache<V> extends PbCache<CacheKey, V> {

	Logger logger = LoggerFactory.getLogger(PbSQLiteCache.class);
	
	protected Context appContext;	
	protected LruCache<String, V> memoryCache;

	/**
	 * Creates the cache.
	 *
	 * @param context Context whose application context is used by the cache.
	 * @param cacheStrategy Strategy to be used.
	 * @param memCacheAlgorithm Algorithm to be used if strategy .cacheInMemory is set to true.
	 * @param memCacheMaxSize Maximum memory size this cache can use.
	 * @param diskCacheAlgorithm Algorithm to be used if strategy .cacheToDisk is set to true.
	 * @param diskCacheMaxSize Maximum disk size this cache can use.
	 */
	public PbSQLiteCache(Context context, CacheStrategy cacheStrategy, CacheAlgorithm memCacheAlgorithm, long memCacheMaxSize, CacheAlgorithm diskCacheAlgorithm, long diskCacheMaxSize) {
		// Takes the memory limit even when the strategy disables memory caching; it is only used
		// when the strategy enables it.
		super(cacheStrategy, memCacheAlgorithm, memCacheMaxSize, diskCacheAlgorithm, diskCacheMaxSize);
		// Keeps the application context rather than the caller's, so the cache does not hold a
		// shorter-lived context alive.
		appContext = context.getApplicationContext();
		if (cacheStrategy.cacheInMemory()) {
			// The plain LruCache counts each entry as size 1, so this limit is an entry count. The
			// int cast must stay positive or LruCache throws: 3000000000L casts to a negative int.
			memoryCache = new LruCache<String, V>((int) memCacheMaxSize);
		}
	}

	/*
	 * Description inherited from PbCache
	 */
	@Override
	public CacheResult<V> get(final CacheKey cacheKey, boolean addToMemoryCacheIfOnDisk) throws CacheUninitializedException {

		if (!this.isInitialized()){
			throw new CacheUninitializedException("Attempting to call get() before initialize()");
		}

		if (logger.isDebugEnabled()) {
			logger.debug("get called for cacheKey: " + cacheKey.toString());
		}

		CacheResult<V> cacheResult = null;
		V cachedObject = null;

		// Check the memory cache for objects.
		if (getCacheStrategy().cacheInMemory()) {

			cachedObject = getFromMemCache(cacheKey);

			if (cachedObject == null) {
				if (logger.isDebugEnabled()) {
					logger.debug("Entry not found in memory cache, check other acceptables");
				}
				cachedObject = getOtherAcceptableFromMemCache(cacheKey);

				if (logger.isDebugEnabled() && cachedObject != null) {
					logger.debug("Found an acceptable other entry in memory cache");
				}
			}
			else if (logger.isDebugEnabled()) { 
				logger.debug("Entry found in memory cache"); 
			}
		}

		// If the object wasn't found in memory cache, check the disk cache.
		if (cachedObject == null) {
			if (getCacheStrategy().cacheToDisk()) {
				// Null from the data source means no exact row on disk. Any non-null result is
				// returned even if it is not copied to memory.
				cacheResult = getPbCacheDataSource().get(cacheKey);
				if (cacheResult != null) {
					if (logger.isDebugEnabled()) {
						logger.debug("Found cache entry in disk cache");
					}
					if (addToMemoryCacheIfOnDisk && getCacheStrategy().cacheInMemory()) {
						putInMemCache(cacheKey, cacheResult.getData());
					}
				} else {
					if (logger.isDebugEnabled()) {logger.debug("No cache entry found in disk cache, checking for other acceptable");}

					// Passed in as an out parameter; the data source fills in the key of the
					// acceptable row it matched.
					CacheEntry acceptableEntry = new PbSQLiteCacheEntry();
					cacheResult = getPbCacheDataSource().getOtherAcceptable(cacheKey, acceptableEntry);
					if (cacheResult != null && acceptableEntry.getCacheKey() != null) {
						if (logger.isDebugEnabled()) {
							logger.debug("An acceptable entry found in disk cache, caching to mem cache");
						}
						// Stored under the matched key, not the requested one. This happens
						// whatever addToMemoryCacheIfOnDisk says. A later exact lookup still
						// misses, but the acceptable scan finds it.
						putInMemCache(acceptableEntry.getCacheKey(), cacheResult.getData());
					}
				}
			}

		}
		else {
			// Object was found in memory cache, transform into expected CacheResult<V>
			cacheResult = new CacheResult<V>(cachedObject, false);
		}

		// Null when neither memory nor disk had an exact or acceptable entry.
		return cacheResult;
	}

	/*
	 * Description inherited from PbCache
	 */
	@Override
	public List<CacheKey> getPossibleAcceptableKeys(CacheKey cacheKey, boolean acceptableWithValidCache) throws CacheUninitializedException {

		if (!this.isInitialized()){
			throw new CacheUninitializedException("Attempting to call getPossibleAcceptableKeys() before initialize()");
		}

		List<CacheKey> acceptableKeys = new ArrayList<CacheKey>();

		if (getCacheStrategy().cacheInMemory()) {
			acceptableKeys = getPossibleAcceptableKeysFromMemCache(cacheKey, acceptableWithValidCache);
		}

		if (getCacheStrategy().cacheToDisk()) {

			List<CacheKey> acceptableKeysOnDisk = getPbCacheDataSource().getPossibleAcceptableKeys(cacheKey, acceptableWithValidCache);

			// Merges only when both lists are non-empty. Duplicates are dropped using CacheKey
			// equality, and memory keys keep their place ahead of disk keys.
			if (acceptableKeys != null && acceptableKeysOnDisk != null && acceptableKeysOnDisk.size() > 0 && acceptableKeys.size() > 0) {

				for (CacheKey onDisk : acceptableKeysOnDisk) {
					if (!acceptableKeys.contains(onDisk)) {acceptableKeys.add(onDisk);}
				}

			} else if (acceptableKeys == null || acceptableKeys.size() == 0) {
				// An empty or null memory list is replaced by the disk list as is, so the result
				// can be null.
				acceptableKeys = acceptableKeysOnDisk;
			}
		}

		return acceptableKeys;
	}

	/*
	 * Description inherited from PbCache
	 */
	@Override
	public List<CacheKey> getPossibleContainingCollectionKeys(CacheKey cacheKey, boolean validCacheKeysOnly) throws CacheUninitializedException {

		if (!this.isInitialized()){
			throw new CacheUninitializedException("Attempting to call getPossibleContainingCollectionKeys() before initialize()");
		}

		List<CacheKey> containingKeysList = new ArrayList<CacheKey>();

		if (getCacheStrategy().cacheInMemory()) {
			containingKeysList = getPossibleContainingKeysFromMemCache(cacheKey, validCacheKeysOnly);
		}

		if (getCacheStrategy().cacheToDisk()) {

			List<CacheKey> containingKeysListOnDisk = getPbCacheDataSource().getPossibleContainingCollectionKeys(cacheKey, validCacheKeysOnly);

			if (containingKeysListOnDisk != null && containingKeysList != null && containingKeysListOnDisk.size() > 0 && containingKeysList.size() > 0) {

				for (CacheKey onDisk : containingKeysListOnDisk) {
					if (!containingKeysList.contains(onDisk)) {containingKeysList.add(onDisk);}
				}

			} else if (containingKeysList == null || containingKeysList.size() == 0) {
				// Same merge rule as getPossibleAcceptableKeys; the result can be null here too.
				containingKeysList = containingKeysListOnDisk;
			}
		}

		return containingKeysList;
	}


	/*
	 * Description inherited from PbCache
	 */
	@Override
	public void put(final CacheKey cacheKey, final V data, CacheStrategy strategy) throws CacheUninitializedException{
		if (!this.isInitialized()){
			throw new CacheUninitializedException("Attempting to call put() before initialize()");
		}

		// Both the cache-wide strategy and the per-call strategy must allow a tier before it is
		// written.
		if (getCacheStrategy().cacheInMemory() && strategy.cacheInMemory()) {
			putInMemCache(cacheKey, data);
		}

		if (getCacheStrategy().cacheToDisk() && strategy.cacheToDisk()) {

			// The memory write happens at once, but the disk write is deferred to the queue. An
			// immediate disk-only get may not see it yet.
			CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

				@Override
				public void run() {
					// Deletes before inserting so a repeated put replaces the stored row for this
					// key.
					getPbCacheDataSource().delete(cacheKey);
					getPbCacheDataSource().put(cacheKey, data);

					// Algorithms that evaluate on every put get a soft clean each time. Others get
					// a hard clean only once the disk cache is full.
					if (getDiskCacheAlgorithm().evaluateOnPut())
						freeDiskResources(false);
					else if (diskCacheFull())
						freeDiskResources(true);
				}

			});
		}
	}

	/*
	 * Description inherited from PbCache
	 */
	@Override
	public void evict(final CacheKey cacheKey) {

		if (logger.isDebugEnabled()) logger.debug("Evicting from disk cache, key: " + cacheKey.toString());

		if (this.isInitialized()) {
			// Memory keys are CacheKey.toString(), matching putInMemCache.
			evictFromMemCache(cacheKey.toString());

			CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

				@Override
				public void run() {
					getPbCacheDataSource().delete(cacheKey);
				}
			});
		} else {

			try {
				// If initialization fails, the exception is swallowed and nothing is evicted from
				// either tier.
				this.initialize();
				evictFromMemCache(cacheKey.toString());

				CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

					@Override
					public void run() {
						getPbCacheDataSource().delete(cacheKey);
					}
				});
			} catch (CacheInitializationException e) {}

		}
	}


	/*
	 * Description inherited from PbCache
	 */
	@Override
	public void evictAll() {

		if (logger.isDebugEnabled()) logger.debug("Evicting all from disk cache");

		if (this.isInitialized()) {
			evictAllFromMemCache();

			CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

				@Override
				public void run() {
					getPbCacheDataSource().deleteAll();
				}
			});
		} else {
			try {
				this.initialize();
				evictAllFromMemCache();

				CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

					@Override
					public void run() {
						getPbCacheDataSource().deleteAll();
					}
				});
			} catch (CacheInitializationException e) {}

		}

	}


	/*
	 * Description inherited from PbCache
	 */
	@Override
	public void flagExpired(final CacheKey cacheKey) {
		if (logger.isDebugEnabled()) logger.debug("Evicting from disk cache, key: " + cacheKey.toString());

		if (this.isInitialized()) {
			evictFromMemCache(cacheKey.toString());

			CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

				@Override
				public void run() {
					getPbCacheDataSource().delete(cacheKey);
				}
			});
		} else {

			try {
				this.initialize();
				evictFromMemCache(cacheKey.toString());

				CacheManager.getInstance(appContext).queueDbCacheWrite(new Runnable(){

					@Override
					public void run() {
						getPbCacheDataSource().delete(cacheKey);
					}
				});
			} catch (CacheInitializationException e) {}

		}
	}

	/*
	 * Description inherited from PbCache
	 */
	@Override
	public long getCurrentMemCacheSize() {
		return 0;
	}

	/*
	 * Description inherited from PbCache
	 */
	@Override
	public long getCurrentDiskCacheSize() {
		// When debug logging is on, the data source is asked for its size twice.
		if (logger.isDebugEnabled()) logger.debug(getPbCacheDataSource().getClass().getSimpleName() + " current cache size: " + getPbCacheDataSource().currentSize(getContext()));
		return getPbCacheDataSource().currentSize(getContext());
	}

	protected Context getContext(){
		return appContext;
	}

	/** 
	 * Writes an Object (of type V) to the memory cache (LruCache).
	 * 
	 * @param cacheKey Composite key for data to be inserted into cache.
	 * @param data Data to be inserted into the cache.
	 */
	protected void putInMemCache(CacheKey cacheKey, V data) {

		// Null keys, null data, or a disabled memory cache are silently ignored. LruCache itself
		// rejects null keys and values.
		if (memoryCache == null || cacheKey == null || data == null) {
			return;
		}

		memoryCache.put(cacheKey.toString(), data);
		// With LruCache, freeMemoryResources does nothing; LruCache already trims past its limit
		// inside put.
		if (getMemCacheAlgorithm().evaluateOnPut()){
			freeMemoryResources(false);	
		}
		else if(memCacheFull()){
			freeMemoryResources(true);
		}
	}

	/** 
	 * Retrieves an Object (of type V) from the memory cache for the provided composite key.
	 * 
	 * @param cacheKey Composite key for data to be retrieved from cache.
	 * @return V The data corresponding to the provided composite key
	 */
	protected V getFromMemCache(CacheKey cacheKey) {
		if (memoryCache != null && getCacheStrategy().cacheInMemory()) {
			return memoryCache.get(cacheKey.toString());
		}
		else {
			return null;
		}
	}

	/** 
	 * If an accepted cache result was not found via a direct lookup on the memory cache, this method
	 * will check for other possible cached objects to return. So for example, instead of the exact
	 * image size requested, perhaps another image size could be returned within the constraints of
	 * the w/h ranges defined in the CacheKey. Override in implementations for custom logic.
	 * 
	 * @param cacheKey CacheKey for value to be retrieved from cache.
	 * @return V An object of type V retrieved from the memory cache
	 */
	protected V getOtherAcceptableFromMemCache(CacheKey cacheKey) {
		if (logger.isDebugEnabled()) logger.debug("No memory cache entry for exact key, check other possibilities");

		// The snapshot is a copy, ordered from least to most recently used. Iterating it is
		// unaffected by concurrent puts and evictions.
		Set<String> memCacheKeys = memoryCache.snapshot().keySet();

		if (memCacheKeys != null && memCacheKeys.size() > 0) {

			for (String anotherKey : memCacheKeys) {

				// Keys round-trip through toString and fromString, so fromString must parse every
				// key putInMemCache stored.
				CacheKey anotherCacheKey = CacheKey.fromString(anotherKey);
				if (cacheKey.isAcceptableCacheKey(anotherCacheKey, true)) {
					if (logger.isDebugEnabled()) logger.debug("Found an acceptable cache entry in memory cache");
					// Returns the first acceptable match in snapshot order, not the best one. It
					// can be null if the entry was evicted after the snapshot.
					return memoryCache.get(anotherKey);
				}
			}
		}

		return null;
	}


	/** 
	 * This method iterates over the memory cache looking for CacheKey objects that qualify
	 * as a possible containing collection of the cacheKey requested.
	 * 
	 * @param originalCacheKey Composite key for data to be analyzed against memory cache.
	 * @param validCacheKeysOnly Passed through to CacheKey.isPossibleContainingCollectionCacheKey.
	 * @return List A list of possible containing keys found in the memory cache for the given cache key
	 */
	protected List<CacheKey> getPossibleContainingKeysFromMemCache(CacheKey originalCacheKey,
			boolean validCacheKeysOnly) {

		List<CacheKey> keys = null;

		// Only INDIVIDUAL keys can have containing collections. For any other quantity this
		// returns null, not an empty list.
		if (originalCacheKey.getCachedQuantity().equals(CacheKey.Quantity.INDIVIDUAL)) {
			keys = new ArrayList<CacheKey>();
			Set<String> memCacheKeys = memoryCache.snapshot().keySet();
			if (memCacheKeys != null && memCacheKeys.size() > 0) {
				for (String key : memCacheKeys) {
					CacheKey cacheKey = CacheKey.fromString(key);
					if (originalCacheKey.isPossibleContainingCollectionCacheKey(cacheKey, validCacheKeysOnly)) {
						keys.add(cacheKey);
					}
				}
			}
		}

		return keys;
	}


	/** 
	 * This method iterates over the memory cache looking for CacheKey objects that qualify
	 * as acceptable results for the cacheKey requested. The logic for determining this should
	 * be found in the CacheKey.isAcceptableCacheKey method.
	 * 
	 * @param originalCacheKey Composite key for data to be analyzed against memory cache.
	 * @param evaluateValid Currently unused.
	 * @return List A list of acceptable keys found in the memory cache for the given cache key
	 */
	protected List<CacheKey> getPossibleAcceptableKeysFromMemCache(CacheKey originalCacheKey, boolean evaluateValid) {
		List<CacheKey> keys = null;
		// Returns null, not an empty list, when the memory cache is empty.
		Set<String> memCacheKeys = memoryCache.snapshot().keySet();
		if (memCacheKeys != null && memCacheKeys.size() > 0) {
			keys = new ArrayList<CacheKey>();
			for (String key : memCacheKeys) {
				CacheKey cacheKey = CacheKey.fromString(key);
				if (originalCacheKey.isAcceptableCacheKey(cacheKey, true)) {
					keys.add(cacheKey);
				}
			}
		}
		return keys;
	}

	/** 
	 * The method used to remove a value from the memory cache
	 * corresponding to the provided key.
	 * 
	 * @param key Key of the value to be removed from cache.
	 */
	protected void evictFromMemCache(String key) {
		if (memoryCache != null) {
			memoryCache.remove(key);
		}
	}

	/** 
	 * This method clears out the entire memory cache.
	 */
	protected void evictAllFromMemCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}


	/*
	 * Description overridden from PbCache
	 */
	@Override
	public void freeMemoryResources(boolean hardClean) {
		//LruCache handles its own eviction - can override to provide custom behavior
		if (logger.isDebugEnabled()) logger.debug("freeMemoryResources called");
	}

	/*
	 * Description overridden from PbCache
	 */
	@Override
	public void freeDiskResources(final boolean hardClean) {		

		if (logger.isDebugEnabled()) {logger.debug("freeDiskResources called");}

		// Each call starts a new thread, so cleanup never runs on the caller's or write queue's
		// thread. Concurrent calls may overlap.
		new Thread(new Runnable(){

			@Override
			public void run() {

				List<CacheEntry> cacheEntries = getPbCacheDataSource().getAllCacheEntries();
				// hardClean is passed through to the algorithm unchanged; its meaning is defined
				// by the algorithm.
				getDiskCacheAlgorithm().cleanupCache(appContext, cacheEntries, hardClean);

			}			
		}).start();


	}

	protected abstract CacheDataSourceIdentifier getCacheDataSourceIdentifier();

	protected abstract CacheDataSource<V> getPbCacheDataSource();

}
