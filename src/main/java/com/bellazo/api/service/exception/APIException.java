/*
 * An exception carrying a message, an optional cause and two numeric codes. Each constructor sets
 * only the codes it is given, and any code not given stays 0. Each subclass chooses which of these
 * constructors it exposes.
 */
package com.bellazo.api.service.exception;

/**
 * Base of the API library's errors: a message, the HTTP status of the reply (0 when there was no
 * reply) and the API's own error code from the {"code","message"} error body (0 when none).
 */
public class APIException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Status of the HTTP reply.
     */
    private int httpResponseCode;
    private int responseCode;

    public APIException(String message) {
        super(message);
    }

    public APIException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * For an error body from the server, where both codes are known.
     */
    public APIException(String message, int httpResponseCode, int responseCode) {
        super(message);
        this.httpResponseCode = httpResponseCode;
        this.responseCode = responseCode;
    }

    /**
     * For a reply that arrived but failed for another reason; the API code stays 0.
     */
    public APIException(String message, Throwable cause, int httpResponseCode) {
        super(message, cause);
        this.httpResponseCode = httpResponseCode;
    }

    /** The API's error code from the error body. */
    public int getResponseCode() {
        return responseCode;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
