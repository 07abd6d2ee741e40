package com.bellazo.api.client.model.category;

/**
 * Identifies a category by numeric id and by a string form.
 */
public interface CategoryIdentifier {

    /**
     * Gets the ID for a category
     *
     * @return
     */
    long getId();

    /**
     * Gets the generic identifier for a category.
     * Generally, this is just the String representation
     * of the category ID.
     *
     * @return
     */
    String getIdentifier();
}
