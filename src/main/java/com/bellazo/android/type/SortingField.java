package com.bellazo.android.type;

/**
 * what field to sort results by
 * 
 */
public enum SortingField {
  /**
   * sort by date
   * 
   */
  DATE("DATE"),
  /**
   * sort by title
   * 
   */
  TITLE("TITLE"),
  /**
   * sort by date taken
   * 
   */
  DATE_TAKEN("DATE_TAKEN"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  SortingField(String rawValue) {
    this.rawValue = rawValue;
  }

  /**
   * Sorter writes this string for its field.
   */
  public String rawValue() {
    return this.rawValue;
  }

  /**
   * The match is case-sensitive: "DATE" gives DATE, while null gives $UNKNOWN.
   */
  public static SortingField safeValueOf(String rawValue) {
    for (SortingField enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
