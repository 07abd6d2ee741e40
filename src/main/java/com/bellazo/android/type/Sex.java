/*
 * Maps the server's sex values to constants, with $UNKNOWN for anything else.
 */
package com.bellazo.android.type;

/**
 * The GraphQL enum Sex (RegisterMobile's $sex).
 */
public enum Sex {
  MALE("MALE"),

  FEMALE("FEMALE"),

  /**
   * Fallback for unrecognized values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  Sex(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  public static Sex safeValueOf(String rawValue) {
    for (Sex enumValue : values()) {
      // The match is exact and case-sensitive; null or "male" falls through to $UNKNOWN, as does
      // "$UNKNOWN" itself.
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return Sex.$UNKNOWN;
  }
}
