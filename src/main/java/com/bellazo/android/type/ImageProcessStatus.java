package com.bellazo.android.type;

/**
 * Enum for the image processing stages.
 * 
 */
public enum ImageProcessStatus {
  /**
   * processing is needed
   * 
   */
  NEED("NEED"),
  /**
   * processing is in progress
   * 
   */
  IN_PROGRESS("IN_PROGRESS"),
  /**
   * processing is completed
   * 
   */
  COMPLETED("COMPLETED"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ImageProcessStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * The lookup is case-sensitive on the raw value, so "completed" or null gives $UNKNOWN, not
   * COMPLETED.
   */
  public static ImageProcessStatus safeValueOf(String rawValue) {
    for (ImageProcessStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
