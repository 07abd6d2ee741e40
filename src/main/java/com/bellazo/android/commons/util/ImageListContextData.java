/*
 * Wraps a Runnable with a cache key and a mutable priority, so the wrapper can itself be run.
 * Equality and hash code depend only on the cache key. Two wrappers with the same key therefore
 * count as one entry in hash-based collections, even when their runners or priorities differ.
 */
package com.bellazo.android.commons.util;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

public class ImageListContextData implements Runnable {
	private static final Logger logger = LoggerFactory.getLogger(ImageListContextData.class);
	
	private Runnable runner = null;
	private int cacheKey;
	private int priority;
	
	/**
	 * Copies runner, key and priority from another instance, so the copy is equal to its source.
	 */
	public ImageListContextData(ImageListContextData otherObject) {
		this.runner = otherObject.getRunner();
		this.cacheKey = otherObject.getCacheKey();
		this.priority = otherObject.getPriority();
	}
	
	public ImageListContextData(Runnable runner, int cacheKey) {
		if(runner == null) throw new IllegalArgumentException("Runner can not be null");
		this.runner = runner;
		this.cacheKey = cacheKey;
		this.priority = 0;
	}
	
	public ImageListContextData(Runnable runner, int cacheKey, int priority) {
		if(runner == null) throw new IllegalArgumentException("Runner can not be null");
		this.runner = runner;
		this.cacheKey = cacheKey;
		this.priority = priority;
	}
	
	public Runnable getRunner() {
		return runner;
	}
	
	public int getCacheKey() {
		return cacheKey;
	}
	
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Priority is left out of equals and hashCode, so changing it does not change where the object
	 * sits in a hash set.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public boolean equals(Object object) {
		return ((object instanceof ImageListContextData) && (getCacheKey() == ((ImageListContextData)object).getCacheKey()));
	}

	@Override
	public int hashCode() {
		return getCacheKey();
	}
	
	/**
	 * Logs the key and priority at debug level, then hands control to the wrapped runner.
	 */
	@Override
	public void run() {
		if(logger.isDebugEnabled()) {
			logger.debug("Executing for cacheKey: " + cacheKey + " with priority " + priority );
		}
		if(runner != null) {
			runner.run();
		}
	}
}
