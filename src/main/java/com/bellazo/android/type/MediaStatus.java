package com.bellazo.android.type;

/**
 * Valid values of media status.
 * 
 */
public enum MediaStatus {
  /**
   * value indicating an item has been reported as DMCA
   * 
   */
  REPORTED_DMCA("REPORTED_DMCA"),
  /**
   * value indicating an item has been reported as NSFW
   * 
   */
  REPORTED_NSFW("REPORTED_NSFW"),
  /**
   * value indicating an item has been forced private
   * 
   */
  FORCE_PRIVATE("FORCE_PRIVATE"),
  /**
   * value indicating an item has been forced NSFW
   * 
   */
  FORCE_NSFW("FORCE_NSFW"),
  /**
   * value indicating an item has been reported as a Community Report
   * 
   */
  COMMUNITY_REPORT("COMMUNITY_REPORT"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  MediaStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Exact raw-value lookup, where null and unlisted statuses return $UNKNOWN. The string
   * "$UNKNOWN" also maps to $UNKNOWN, since it is that constant's raw value.
   */
  public static MediaStatus safeValueOf(String rawValue) {
    for (MediaStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
