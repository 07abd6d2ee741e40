/*
 * Carries one analytics event's values from the code that builds it to the code that logs it;
 * fields are set directly, and every field except type may stay null.
 */
package com.bellazo.android.service;

import android.os.Bundle;

/**
 * One analytics event as AnalyticsProvider builds it: its type and the values it may carry. A
 * value left null is left out of the logged bundle.
 */
final class AnalyticsEvent {
    final EventType type;
    String deviceUuid;
    String sessionId;
    String userId;
    String username;
    String productId;
    String deviceType;
    String operatingSystem;
    String openType;
    String searchTerm;
    String timestamp;
    Boolean preSuggested;
    Boolean loggedIn;
    String operation;
    String errorMessage;
    Integer uploaded;
    Integer failed;
    Boolean flag;

    AnalyticsEvent(EventType type) {
        this.type = type;
    }

    /**
     * Skipping null leaves the key out of the bundle rather than logging false, so a reader can
     * tell "not set" from false.
     */
    void putFlag(Bundle bundle, String key, Boolean value) {
        if (value != null) {
            bundle.putBoolean(key, value);
        }
    }

    /**
     * Counts follow the same rule: a null count is absent from the bundle, not 0.
     */
    void putCount(Bundle bundle, String key, Integer value) {
        if (value != null) {
            bundle.putInt(key, value);
        }
    }
}
