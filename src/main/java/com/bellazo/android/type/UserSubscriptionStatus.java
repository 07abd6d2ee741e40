package com.bellazo.android.type;

/**
 * Enum for subscription status
 * 
 */
public enum UserSubscriptionStatus {
  /**
   * user has an active subscription
   * 
   */
  ACTIVE("ACTIVE"),
  /**
   * user has a canceled subscription
   * 
   */
  CANCELED("CANCELED"),
  /**
   * user has an expired subscription
   * 
   */
  EXPIRED("EXPIRED"),
  /**
   * user has a past due subscription
   * 
   */
  PAST_DUE("PAST_DUE"),
  /**
   * user has a pending subscription
   * 
   */
  PENDING("PENDING"),
  /**
   * subscription is not recognized
   * 
   */
  UNRECOGNIZED("UNRECOGNIZED"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  UserSubscriptionStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * "UNRECOGNIZED" is a listed value with its own constant. Only null, or a string matching no raw
   * value, falls back to $UNKNOWN.
   */
  public static UserSubscriptionStatus safeValueOf(String rawValue) {
    for (UserSubscriptionStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
