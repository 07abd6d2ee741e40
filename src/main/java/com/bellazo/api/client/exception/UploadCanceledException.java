package com.bellazo.api.client.exception;

public class UploadCanceledException extends UploadException {
  
  private static final long serialVersionUID = -1567133383537739007L;

  /**
   * Construct an Exception of this class
   */
  public UploadCanceledException() {
    // Uses a fixed message with no cause and sets no code here.
    super("Upload Canceled by User");
  }
}
