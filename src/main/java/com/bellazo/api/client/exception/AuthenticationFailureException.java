package com.bellazo.api.client.exception;

public class AuthenticationFailureException extends ApiException {

  private static final long serialVersionUID = -6653414513446445415L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public AuthenticationFailureException(String message, Throwable t) {
    // This always carries 531, the AUTHENTICATION_FAILURE_HTTP_CODE.
    super(message, t, ApiException.AUTHENTICATION_FAILURE_HTTP_CODE);
  }
  
  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public AuthenticationFailureException(ApiException apiException) {
    super(apiException);
    // A code already on the source is kept, and only the 0 "not set" value is replaced with 531.
    if (apiException.getHttpResponseCode() == 0) {
      setHttpResponseCode(ApiException.AUTHENTICATION_FAILURE_HTTP_CODE);
    }
  }
}
