/*
 * Error for a refused registration field. Local checks use the message-only form, while server
 * refusals pass the HTTP status and API code.
 */
package com.bellazo.api.service.exception;

/** A registration field was refused, by the local checks or by the server. */
public class RegistrationException extends APIException {

    private static final long serialVersionUID = 1L;

    public RegistrationException(String message) {
        super(message);
    }

    public RegistrationException(String message, int httpResponseCode, int responseCode) {
        super(message, httpResponseCode, responseCode);
    }
}
