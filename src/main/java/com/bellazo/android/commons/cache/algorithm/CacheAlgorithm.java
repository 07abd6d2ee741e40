package com.bellazo.android.commons.cache.algorithm;

import android.content.Context;

import com.bellazo.android.commons.cache.CacheEntry;

import java.util.List;

/**
 * Base class for cache algorithm implementations.
 * <p/>
 * This class holds what interval (if any) cache maintenance
 * should occur.  A combination of {@link CacheEvaluationInterval}
 * and {@link CacheEvictionStrategy} defines how cache cleanup
 * is occurring.
 * 
 */
public abstract class CacheAlgorithm {
	/**
	 * How often cleanup runs. ON_PUT means on every put rather than on a timer. evaluateOnPut
	 * requires this field to be non-null.
	 */
	private CacheEvaluationInterval evaluationInterval;

	/**
	 * Wait before evaluating, reusing the interval enum. It may be null, as LruCacheAlgorithm
	 * passes it.
	 */
	private CacheEvaluationInterval evaluationDelay;
	private CacheEvictionStrategy evictionStrategy;

	public CacheEvaluationInterval getEvaluationInterval() {
		return evaluationInterval;
	}

	public CacheEvaluationInterval getEvaluationDelay() {
		return evaluationDelay;
	}

	public CacheEvictionStrategy getEvictionStrategy() {
		return evictionStrategy;
	}

	/**
	 * Constructor, which sets various attributes required for proper
	 * {@link CacheAlgorithm} configuration
	 * 
	 * @param evaluationInterval
	 *            how often (should) this algorithm evaluate the cache.
	 * @param evaluationDelay
	 *            number of time units to wait before evaluating for cleanup.
	 * @param evictionStrategy
	 *            how to clean up entries flagged as 'evictable'
	 */
	public CacheAlgorithm(CacheEvaluationInterval evaluationInterval,
			CacheEvaluationInterval evaluationDelay,
			CacheEvictionStrategy evictionStrategy) {
		// Values are stored as given with no null checks. Each subclass fixes all three.
		this.evaluationInterval = evaluationInterval;
		this.evaluationDelay = evaluationDelay;
		this.evictionStrategy = evictionStrategy;
	}

	public boolean evaluateOnPut() {
		// This throws NullPointerException if the algorithm was built with a null evaluation
		// interval.
		return evaluationInterval.equals(CacheEvaluationInterval.ON_PUT);
	}

	/**
	 * Evaluate the cache (generated from a {@link CacheEvaluationInterval}).
	 * 
	 * @param cacheEntries
	 *            the cached data to evict, if necessary
	 * @param forceEvict
	 *            not always should entries be immediately eligible for
	 *            eviction
	 */
	public abstract void cleanupCache(Context context,
			List<CacheEntry> cacheEntries, boolean forceEvict);

}
