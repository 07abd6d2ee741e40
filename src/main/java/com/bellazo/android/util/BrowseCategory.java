package com.bellazo.android.util;

/**
 * Fields are assigned only in the constructor, and the class has no setters.
 */
public class BrowseCategory {

    private int titleResId;
    private int imageResId;
    private String searchTerm;

    public BrowseCategory(int titleResId, int imageResId, String searchTerm) {
        this.titleResId = titleResId;
        this.imageResId = imageResId;
        this.searchTerm = searchTerm;
    }

    public int getTitleResId() {
        return titleResId;
    }
    
    public int getImageResId() {
        return imageResId;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}
