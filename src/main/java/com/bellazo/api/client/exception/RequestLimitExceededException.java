package com.bellazo.api.client.exception;

public class RequestLimitExceededException extends ApiException {

  private static final long serialVersionUID = 1924767012338135575L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public RequestLimitExceededException(String message, Throwable t) {
    // This always carries 429, the REQUEST_LIMIT_EXCEEDED_HTTP_CODE.
    super(message, t, ApiException.REQUEST_LIMIT_EXCEEDED_HTTP_CODE);
  }
  
  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public RequestLimitExceededException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only the 0 "not set" value is replaced with 429.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.REQUEST_LIMIT_EXCEEDED_HTTP_CODE);
    }
  }
}
