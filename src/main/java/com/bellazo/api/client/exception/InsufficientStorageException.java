package com.bellazo.api.client.exception;

public class InsufficientStorageException extends ApiException {

  private static final long serialVersionUID = 3918119734189290691L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public InsufficientStorageException(String message, Throwable t) {
    // This always carries 507, the INSUFFICIENT_STORAGE_HTTP_CODE.
    super(message, t, ApiException.INSUFFICIENT_STORAGE_HTTP_CODE);
  }
  
  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public InsufficientStorageException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only the 0 "not set" value is replaced with 507.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.INSUFFICIENT_STORAGE_HTTP_CODE);
    }
  }
}
