/*
 * Upload failure built from a fixed message alone, for when no connection is available.
 */
package com.bellazo.api.client.exception;

public class UploadNoConnectionException extends UploadException {
  
  private static final long serialVersionUID = 6851901806287309775L;

  /**
   * Construct an Exception of this class
   */
  public UploadNoConnectionException() {
    super("Unable to perform upload, No Connection");
  }
}
