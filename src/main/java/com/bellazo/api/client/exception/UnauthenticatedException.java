package com.bellazo.api.client.exception;

public class UnauthenticatedException extends ApiException {

  private static final long serialVersionUID = 5777642185801206922L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public UnauthenticatedException(String message, Throwable t) {
    // This always carries 401, the UNAUTHENTICATED_HTTP_CODE.
    super(message, t, ApiException.UNAUTHENTICATED_HTTP_CODE);
  }

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public UnauthenticatedException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only 0 is replaced with 401.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.UNAUTHENTICATED_HTTP_CODE);
    }
  }
}
