/*
 * ApiException subtype for upload failures, built from a message, from a message and a cause, or
 * from an existing ApiException, so callers can catch upload failures by type.
 */
package com.bellazo.api.client.exception;

/** Base of the upload failures. */
public class UploadException extends ApiException {

  private static final long serialVersionUID = 2290310520387466710L;

  public UploadException(String message) {
    super(message);
  }

  public UploadException(String message, Throwable t) {
    super(message, t);
  }

  public UploadException(ApiException apiException) {
    super(apiException);
  }
}
