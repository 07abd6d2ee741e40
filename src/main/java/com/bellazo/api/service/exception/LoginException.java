/*
 * Error for failed signing or login. The three-argument constructor records the HTTP status and
 * API code of an error reply; the other constructors leave both at 0.
 */
package com.bellazo.api.service.exception;

/** A request could not be signed, or a login failed. */
public class LoginException extends APIException {

    private static final long serialVersionUID = 1L;

    public LoginException(String message) {
        super(message);
    }

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoginException(String message, int httpResponseCode, int responseCode) {
        super(message, httpResponseCode, responseCode);
    }
}
