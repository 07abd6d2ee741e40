package com.bellazo.android.type;

/**
 * Privacy modes of an album.
 * 
 */
public enum AlbumPrivacyMode {
  /**
   * value for private content
   * 
   */
  PRIVATE("PRIVATE"),
  /**
   * value for content that is protected by a password
   * 
   */
  PASSWORD_PROTECTED("PASSWORD_PROTECTED"),
  /**
   * value for public content
   * 
   */
  PUBLIC("PUBLIC"),
  /**
   * value for deleted content
   * 
   */
  DELETED("DELETED"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  AlbumPrivacyMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Matches rawValue exactly and case-sensitively. Null or any other string returns $UNKNOWN
   * instead of throwing as valueOf would.
   */
  public static AlbumPrivacyMode safeValueOf(String rawValue) {
    for (AlbumPrivacyMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
