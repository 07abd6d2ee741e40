/*
 * Error for refused OAuth credentials. It can carry a cause and the HTTP status, but never an API
 * error code, which stays 0.
 */
package com.bellazo.api.service.exception;

/** The server refused the request's OAuth credentials (API error code 7). */
public class AuthenticationException extends APIException {

    private static final long serialVersionUID = 1L;

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause, int httpResponseCode) {
        super(message, cause, httpResponseCode);
    }
}
