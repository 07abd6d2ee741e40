/*
 * An immutable value for one history row, whose equality and hash treat the text without regard to
 * case, so SearchHistory can find and move an earlier entry of the same term and type.
 */
package com.bellazo.android.activity.findstuff;

/** A search made before: a row of the search history. */
public class PreviousSearch implements ViewableSearch {

    private final SearchType searchType;
    private final String text;

    public PreviousSearch(SearchType searchType, String text) {
        this.searchType = searchType;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public int getDrawableId() {
        return searchType.getDrawableId();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PreviousSearch)) return false;
        PreviousSearch other = (PreviousSearch) o;
        // "Cats" and "cats" of the same type are equal, while "cats" as MEDIA and as PEOPLE are
        // not. A null text throws NullPointerException here and in hashCode.
        return searchType == other.searchType && text.equalsIgnoreCase(other.text);
    }

    @Override
    public int hashCode() {
        // Lower-cases the text so that objects equal under equalsIgnoreCase also hash alike.
        return searchType.hashCode() * 31 + text.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
