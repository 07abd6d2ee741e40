/*
 * A CacheException subtype whose two constructors pass a message, and optionally a cause, straight
 * to the parent.
 */
package com.bellazo.android.commons.cache.exception;

/**
 * @see {@link CacheException}
 */
public class CacheUninitializedException extends CacheException {

	/**
	 * Constructor.
	 */
	public CacheUninitializedException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 */
	public CacheUninitializedException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
