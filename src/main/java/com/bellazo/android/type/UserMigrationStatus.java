package com.bellazo.android.type;

/**
 * Enum for User Migration stages
 * 
 */
public enum UserMigrationStatus {
  /**
   * Migration is needed
   * 
   */
  NEED("NEED"),
  /**
   * Migration is in progress
   * 
   */
  IN_PROGRESS("IN_PROGRESS"),
  /**
   * Migration is completed
   * 
   */
  COMPLETED("COMPLETED"),
  /**
   * User is dormant
   * 
   */
  DORMANT("DORMANT"),
  /**
   * User is synced
   * 
   */
  SYNCED("SYNCED"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  /**
   * rawValue equals each constant's name here, but lookup goes through rawValue, not name().
   */
  private final String rawValue;

  UserMigrationStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Exact match over values(). Null, lowercase or unlisted stages all return $UNKNOWN.
   */
  public static UserMigrationStatus safeValueOf(String rawValue) {
    for (UserMigrationStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
