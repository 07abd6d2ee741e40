/*
 * Error for a reply that could not be read. It carries a message and an optional cause, and both
 * codes stay 0.
 */
package com.bellazo.api.service.exception;

/** A reply could not be read (malformed JSON, missing fields). */
public class SerializationException extends APIException {

    private static final long serialVersionUID = 1L;

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
