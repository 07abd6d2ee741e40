package com.bellazo.android.commons.cache.algorithm;

/**
 * Strategy enumeration that indicates how cache evictions are handled.
 * 
 */
public enum CacheEvictionStrategy {
	/**
	 * Immediate, irreplaceable eviction. I.e. immediate deletion.
	 */
	DELETE_IMMEDIATELY,

	/**
	 * Flag the cache entry as 'expired'
	 */
	FLAG_EXPIRED;
}
