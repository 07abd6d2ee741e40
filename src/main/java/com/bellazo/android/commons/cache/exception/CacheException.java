/*
 * Checked base exception for cache failures, carrying a message and optionally the cause.
 */
package com.bellazo.android.commons.cache.exception;

/**
 * A cache operation failed.
 */
public class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
