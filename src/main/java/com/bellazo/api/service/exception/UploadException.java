/*
 * Error for a content request the server refused. The three-argument form records the HTTP status
 * and API code from the error body.
 */
package com.bellazo.api.service.exception;

/** The server refused an upload or another content request with an error body. */
public class UploadException extends APIException {

    private static final long serialVersionUID = 1L;

    public UploadException(String message) {
        super(message);
    }

    public UploadException(String message, int httpResponseCode, int responseCode) {
        super(message, httpResponseCode, responseCode);
    }
}
