package com.bellazo.api.client.exception;

public class UploadStorageLimitExceededException extends UploadException {
  
  private static final long serialVersionUID = 1575281957232109515L;

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public UploadStorageLimitExceededException(ApiException apiException) {
    // Built from the given ApiException, and this class sets no code of its own.
    super(apiException);
  }
}
