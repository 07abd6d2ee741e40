package com.bellazo.api.client.exception;

public class TokenRefreshException extends ApiException {

  private static final long serialVersionUID = 4144487068057922013L;

  /**
   * Construct an Exception of this class
   * 
   * @param message The message for this Exception
   */
  public TokenRefreshException(String message) {
    // Takes a message only, so both codes stay 0 and there is no cause.
    super(message);
  }
}
