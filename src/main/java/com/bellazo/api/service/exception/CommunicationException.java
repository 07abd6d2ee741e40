/*
 * Error for transport failures. It carries a message and an optional cause but neither code, so
 * both read 0.
 */
package com.bellazo.api.service.exception;

/** The server could not be reached, or it sent no usable reply. */
public class CommunicationException extends APIException {

    private static final long serialVersionUID = 1L;

    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
