package com.google.android.gms.safetynet;

/**
 * Stand-in for Play services' SafetyNetApi (part N): only the reCAPTCHA answer that
 * SafetyNetClient.verifyWithRecaptcha gives.
 */
public interface SafetyNetApi {

    class RecaptchaTokenResponse {
        private final String tokenResult;

        public RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
