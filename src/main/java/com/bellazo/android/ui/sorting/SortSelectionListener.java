package com.bellazo.android.ui.sorting;

/**
 * Callback interface for notifying SortSelectionFragment to update user selection preference.
 */
public interface SortSelectionListener {
    /**
     * Receives the adapter position of a newly clicked row, never the row already selected.
     */
    void saveSortSelection(int currentSelectionIndex);
}
