package com.bellazo.api.client.util;

/**
 * An enumeration of the available additional attributes that can be included
 * when querying for Media.
 */
public enum MediaAssociation {
    TAGS("tags"),
    STATS("stats"),
    SUPPLEMENTAL("supplemental"),
    LINKCODES("linkcodes");

    private final String value;

    private MediaAssociation(String value) {
        this.value = value;
    }

    /**
     * Returns the query token, not the constant name, e.g. LINKCODES gives "linkcodes".
     */
    @Override
    public String toString() {
        return value;
    }
}
