/*
 * Checked exception for a failed cache initialize. CacheManager's constructor turns it into an
 * IllegalStateException.
 */
package com.bellazo.android.commons.cache.exception;

/**
 * A cache could not be initialized.
 */
public class CacheInitializationException extends CacheException {

    public CacheInitializationException(String message) {
        super(message);
    }

    public CacheInitializationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
