package com.bellazo.android.commons.cache;

/**
 * Result of an attempt to retrieve data from the cache (via CacheManager).
 * 
 *
 * @param <T> type of data object returned
 */
public class CacheResult<T>{
	
	private final T data;
	private final boolean expired;
	
	public T getData() {
		return data;
	}
	
	public boolean isExpired() {
		return expired;
	}

	/**
	 * The expired flag is carried alongside the data. The data is returned as given either way.
	 */
	public CacheResult( final T data, final boolean isExpired ){
		this.data = data;
		this.expired = isExpired;
	}
}
