package com.bellazo.api.client.exception;

public class UnauthorizedException extends ApiException {

  private static final long serialVersionUID = 4067071397262956395L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public UnauthorizedException(String message, Throwable t) {
    // This always carries 403, the UNAUTHORIZED_HTTP_CODE.
    super(message, t, ApiException.UNAUTHORIZED_HTTP_CODE);
  }

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public UnauthorizedException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only 0 is replaced with 403.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.UNAUTHORIZED_HTTP_CODE);
    }
  }
}
