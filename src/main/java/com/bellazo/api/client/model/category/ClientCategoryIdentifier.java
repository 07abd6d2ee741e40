/*
 * Identifies a category by a numeric id and hands that id back as its generic identifier string.
 * The string form is built on first use and cached.
 */
package com.bellazo.api.client.model.category;

public class ClientCategoryIdentifier implements CategoryIdentifier {
    private Long id;
    private String toString;

    public ClientCategoryIdentifier() {

    }

    /**
     * Constructor for creating a CategoryIdentifier for a category ID
     *
     * @param id
     */
    public ClientCategoryIdentifier(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        // A no-argument instance has no id, so asking for it fails instead of returning a default.
        if (this.id == null) {
            throw new IllegalStateException("The id parameter has not been populated");
        }
        return this.id;
    }

    @Override
    public String getIdentifier() {
        return toString();
    }

    @Override
    public String toString() {
        // Built once and then reused; if no id was ever set, this caches the text "null".
        if (this.toString == null) {
            this.toString = String.valueOf(this.id);
        }

        return this.toString;
    }
}
