package com.bellazo.api.client.util;

/**
 * An enumeration of the available additional Album attributes.
 */
public enum AlbumAssociation {
    /**
     * Returns the lowercase API token, e.g. LINK_CODES gives "linkcodes".
     */
    STATS("stats"),
    LINK_CODES("linkcodes");

    private String value;

    AlbumAssociation(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
