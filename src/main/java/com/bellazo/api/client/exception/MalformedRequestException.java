package com.bellazo.api.client.exception;

public class MalformedRequestException extends ApiException {

  private static final long serialVersionUID = -6272465449583018819L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public MalformedRequestException(String message, Throwable t) {
    // This always carries 400, the MALFORMED_REQUEST_HTTP_CODE.
    super(message, t, ApiException.MALFORMED_REQUEST_HTTP_CODE);
  }
  
  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public MalformedRequestException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only the 0 "not set" value is replaced with 400.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.MALFORMED_REQUEST_HTTP_CODE);
    }
  }
}
