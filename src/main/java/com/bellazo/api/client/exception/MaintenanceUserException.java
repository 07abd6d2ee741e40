package com.bellazo.api.client.exception;

public class MaintenanceUserException extends MaintenanceException {

  private static final long serialVersionUID = 6133660184060353934L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public MaintenanceUserException(String message, Throwable t) {
    super(message, t);
    // pbErrorCode is set to 7030, while httpResponseCode stays 0.
    setPbErrorCode(ApiException.USER_MAINTENANCE_ERROR_CODE);
  }
  
  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public MaintenanceUserException(ApiException apiException) {
    // The source's pbErrorCode is kept, and 7030 is not filled in here.
    super(apiException);
  }
}
