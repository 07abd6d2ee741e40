/*
 * Enum that ties three named statuses to their numeric codes, read back through getCode.
 */
package com.bellazo.api.core;

/** The HTTP statuses the library tells apart. */
public enum HTTPResponseCode {
    SUCCESS(200), UNAUTHORIZED(401), NOT_FOUND(404);

    private final int code;

    HTTPResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
