package com.bellazo.api.client.util;

/**
 * An enumeration of the supported sort orders for Media queries.
 */
public enum MediaSortOrder {
    CREATION_DATE("creationDate"),
    RELEVANCY("relevancy");

    private final String value;

    private MediaSortOrder(String value) {
        this.value = value;
    }

    /**
     * Returns the API value, not the constant name, e.g. CREATION_DATE gives "creationDate".
     */
    @Override
    public String toString() {
        return value;
    }
}
