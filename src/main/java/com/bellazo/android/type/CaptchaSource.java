package com.bellazo.android.type;

/**
 * Enum for Captcha source
 * 
 */
public enum CaptchaSource {
  /**
   * Google reCAPTCHA
   * 
   */
  RECAPTCHA("RECAPTCHA"),
  /**
   * hCaptcha
   * 
   */
  HCAPTCHA("HCAPTCHA"),
  /**
   * Google reCAPTCHA Enterprise
   * 
   */
  RECAPTCHA_ENTERPRISE("RECAPTCHA_ENTERPRISE"),
  /**
   * Google reCAPTCHA for Android
   * 
   */
  RECAPTCHA_ANDROID("RECAPTCHA_ANDROID"),
  /**
   * Fallback for unrecognized values
   * 
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  CaptchaSource(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Scans values() in order using equals. A null or newly added value yields $UNKNOWN, so switches
   * over this type need that case.
   */
  public static CaptchaSource safeValueOf(String rawValue) {
    for (CaptchaSource enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
