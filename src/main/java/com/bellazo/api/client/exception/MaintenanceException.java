package com.bellazo.api.client.exception;

public class MaintenanceException extends ApiException {

  private static final long serialVersionUID = -1464748963959680240L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   * @param t The cause Throwable of this exception
   */
  public MaintenanceException(String message, Throwable t) {
    // Sets no codes, so both stay 0 unless a subclass sets one.
    super(message, t);
  }

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public MaintenanceException(ApiException apiException) {
    // Copies the source as is and fills in no code.
    super(apiException);
  }
}
