/*
 * Supplies the sort screen's option strings and reads and writes the chosen index. Reading goes
 * through SortSelection. Saving writes the index as an int to a private SharedPreferences file,
 * then tells SortSelection that the sort settings changed.
 */
package com.bellazo.android.ui.sorting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.SortSelection;

public class SortSelectionViewModel extends BaseViewModel {
    public static final String LOGTAG = "SORT_SELECTION_VM";

    public SortSelectionViewModel() {
    }

    public String[] getSortingOptions() {

        return SortSelection.getSortingOptions();
    }

    public SortSelection getCurrentSortSelection(Context context) {
        SortSelection saved = SortSelection.getCurrentSortPreferenceSelection(context);
        int lastSelected = saved.getIndex();
        return saved;
    }

    public void saveSortSelectionDefault(Context context, int currentSelectionIndex) {

        SharedPreferences settings = context.getSharedPreferences("KEY_SORTING_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("KEY_SORT", currentSelectionIndex);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // readers in this process see the new index right away.
        editor.apply();

        // Flag that the sort settings have changed
        SortSelection.setSortOptionsChanged(context);

    }

}
