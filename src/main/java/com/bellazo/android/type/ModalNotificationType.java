package com.bellazo.android.type;

/**
 * Valid value of what is the type of ModalNotification
 * 
 */
public enum ModalNotificationType {
  /**
   * The account changed to the free plan.
   * 
   */
  CHANGED_TO_FREE_PLAN("CHANGED_TO_FREE_PLAN"),
  /**
   * A live migration started.
   * 
   */
  LIVE_MIGRATION_STARTED("LIVE_MIGRATION_STARTED"),
  /**
   * A live migration completed.
   * 
   */
  LIVE_MIGRATION_COMPLETED("LIVE_MIGRATION_COMPLETED"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  ModalNotificationType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Unlisted input becomes $UNKNOWN rather than an exception, so a newly added raw value does not
   * break lookup.
   */
  public static ModalNotificationType safeValueOf(String rawValue) {
    for (ModalNotificationType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
