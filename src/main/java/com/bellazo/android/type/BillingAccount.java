/*
 * Maps raw billing-provider strings to constants. Each constant stores its string, which rawValue
 * returns; safeValueOf scans values() for an exact match and returns $UNKNOWN, distinct from
 * UNKNOWN, for unmatched or null input.
 */
package com.bellazo.android.type;

/**
 * Provider of user's billing system
 * 
 */
public enum BillingAccount {
  UNKNOWN("UNKNOWN"),
  BT_LEGACY("BT_LEGACY"),
  BT_DI("BT_DI"),
  PP("PP"),
  PP_2("PP_2"),
  PP_MICRO("PP_MICRO"),
  /**
   * Apple iTunes
   * 
   */
  ITUNES("ITUNES"),
  /**
   * Vindicia
   * 
   */
  VINDICIA("VINDICIA"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  BillingAccount(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  public static BillingAccount safeValueOf(String rawValue) {
    for (BillingAccount enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
