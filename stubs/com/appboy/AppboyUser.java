package com.appboy;

import java.util.HashMap;
import java.util.Map;

/** Plain stand-in for the Appboy SDK's current user: custom attributes kept in memory. */
public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
        return true;
    }

    public Object getCustomUserAttribute(String key) {
        return attributes.get(key);
    }
}
