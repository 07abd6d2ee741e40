package com.bellazo.api.client.exception;

public class TimeoutException extends ApiException {

  private static final long serialVersionUID = -5905063087429425275L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public TimeoutException(String message, Throwable t) {
    // This always carries 408, the TIMEOUT_HTTP_CODE.
    super(message, t, ApiException.TIMEOUT_HTTP_CODE);
  }
  
  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public TimeoutException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only 0 is replaced with 408.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.TIMEOUT_HTTP_CODE);
    }
  }
}
