/*
 * A common row shape for SearchType and PreviousSearch, so one list row can show either a search
 * type or a past search.
 */
package com.bellazo.android.activity.findstuff;

/** A search as a row shows it: its text, its type and the type's icon. */
public interface ViewableSearch {
    String getText();

    SearchType getSearchType();

    int getDrawableId();
}
