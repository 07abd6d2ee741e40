/*
 * A fixed set of search types, each with the text sent to the API and the icon drawn beside it.
 * toString and getText both give that text, and fromString maps it back. A type therefore survives
 * a round trip through strings, both in task parameters and in the stored history.
 */
package com.bellazo.android.activity.findstuff;

import com.bellazo.android.R;

/**
 * What a search looks for; its text is the API's search type. As a {@link ViewableSearch} it is a
 * row of the search type spinner.
 */
public enum SearchType implements ViewableSearch {
    MEDIA("media", R.drawable.photos_icon),
    VIDEO("video", R.drawable.video_thumbnail),
    PEOPLE("people", R.drawable.myalbums_icon_32);

    private final String apiName;
    private final int drawableId;

    SearchType(String apiName, int drawableId) {
        this.apiName = apiName;
        this.drawableId = drawableId;
    }

    /** The type named by {@link #toString()}; MEDIA for an unknown name. */
    public static SearchType fromString(String name) {
        // Matching ignores case, so "Video" gives VIDEO; null or anything unmatched gives MEDIA,
        // never null.
        for (SearchType type : values()) {
            if (type.apiName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return MEDIA;
    }

    public String getText() {
        return apiName;
    }

    public SearchType getSearchType() {
        // A type is its own search type, so a spinner row and a PreviousSearch row answer the same
        // three ViewableSearch calls.
        return this;
    }

    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public String toString() {
        return apiName;
    }
}
