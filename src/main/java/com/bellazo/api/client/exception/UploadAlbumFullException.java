package com.bellazo.api.client.exception;

public class UploadAlbumFullException extends UploadException {
  
  private static final long serialVersionUID = 5575251957277109512L;

  /**
   * Construct an Exception of this class
   * 
   * @param apiException The ApiException to build from
   */
  public UploadAlbumFullException(ApiException apiException) {
    // Built from the given ApiException, and this class sets no code of its own.
    super(apiException);
  }
}
