package com.bellazo.android.type;

/**
 * Email address validation status.
 * 
 */
public enum EmailStatus {
  /**
   * Invalid email address
   * 
   */
  INVALID("INVALID"),
  /**
   * Valid email address
   * 
   */
  VALID("VALID"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  EmailStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Unmatched or null input returns $UNKNOWN and never throws. The comparison is case-sensitive.
   */
  public static EmailStatus safeValueOf(String rawValue) {
    for (EmailStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
