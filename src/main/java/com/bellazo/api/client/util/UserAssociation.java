package com.bellazo.api.client.util;

/**
 * An enumeration of the available additional User attributes.
 */
public enum UserAssociation {
    STATS("stats"),
    ACCOUNT("account"),
    AFFINITY("affinity");

    private final String value;

    private UserAssociation(String value) {
        this.value = value;
    }

    /**
     * Returns the API token, not the constant name, e.g. ACCOUNT gives "account".
     */
    @Override
    public String toString() {
        return value;
    }
}
