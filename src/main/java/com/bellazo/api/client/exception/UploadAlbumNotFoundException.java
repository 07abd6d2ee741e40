package com.bellazo.api.client.exception;

public class UploadAlbumNotFoundException extends UploadException {
  
  private static final long serialVersionUID = -1251782963287009774L;

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public UploadAlbumNotFoundException(ApiException apiException) {
    // Built from the given ApiException, and this class sets no code of its own.
    super(apiException);
  }
}
