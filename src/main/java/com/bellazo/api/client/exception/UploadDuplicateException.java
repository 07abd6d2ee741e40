package com.bellazo.api.client.exception;

public class UploadDuplicateException extends UploadException {
  
  private static final long serialVersionUID = -4917978860213845577L;

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public UploadDuplicateException(ApiException apiException) {
    // Built from the given ApiException, and this class sets no code of its own.
    super(apiException);
  }
}
