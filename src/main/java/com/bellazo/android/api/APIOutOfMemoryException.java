package com.bellazo.android.api;

import com.bellazo.api.service.exception.APIException;

/**
 * An exception raised by {@link DirectApiService} when {@link OutOfMemoryError} is
 * caught and rethrown as an {@link APIException}.
 * 
 */
public class APIOutOfMemoryException extends APIException {

    private static final long serialVersionUID = -8388086612086377098L;

    /**
     * The caught error is kept as the cause, so callers can tell memory exhaustion apart from
     * other API failures.
     */
    public APIOutOfMemoryException(String message, Throwable t) {
        super(message, t);
    }
}
