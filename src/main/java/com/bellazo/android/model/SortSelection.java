/*
 * Sort choices, each tied to an int index that is read from a private SharedPreferences file and
 * mapped to a SortingField and a direction flag. Static helpers read the chosen index and read or
 * write a reload flag in that same file; setSortOptionsChanged sets the flag and
 * clearShouldAlbumReload resets it.
 */
package com.bellazo.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.type.SortingField;

public enum SortSelection {

	/**
	 * Indices 0, 3 and 6 are unused by any constant; in sortingOptions those positions hold the
	 * group headings.
	 */
	TAKEN_ASCENDING(1),
	TAKEN_DESCENDING(2),
	UPLOADED_ASCENDING(4),
	UPLOADED_DESCENDING(5),
	ALPHA_ASCENDING(7),
	ALPHA_DESCENDING(8);

	public static final String KEY_ALBUM_RELOAD = "KEY_ALBUM_RELOAD";

	public static final String KEY_SORT = "KEY_SORT";

	public static final String KEY_SORTING_PREFERENCES = "KEY_SORTING_PREFERENCE";

	/**
	 * Uses apply, so the disk write is queued asynchronously while reads in this process see false
	 * at once.
	 */
	public static void clearShouldAlbumReload(Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(
				KEY_SORTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_ALBUM_RELOAD, false);
		editor.apply();
	}

	public static SortSelection getCurrentSortPreferenceSelection(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				KEY_SORTING_PREFERENCES, Context.MODE_PRIVATE);
		// Falls back to TAKEN_ASCENDING both when no value is stored and when the stored index
		// matches no constant, for example 3.
		final int currentSelection = preferences.getInt(KEY_SORT, TAKEN_ASCENDING.index);
		SortSelection foundSelection = TAKEN_ASCENDING;
		SortSelection[] values = SortSelection.values();
		for (SortSelection selection : values) {
			if (selection.index == currentSelection) {
				foundSelection = selection;
				break;
			}
		}
		return foundSelection;
	}

	public static boolean getShouldAlbumReload(Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(
				KEY_SORTING_PREFERENCES, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(KEY_ALBUM_RELOAD, false);
	}

	public static String[] getSortingOptions() {
		return sortingOptions;
	}

	public static void setSortOptionsChanged(Context context) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(
				KEY_SORTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_ALBUM_RELOAD, true);
		editor.apply();
	}

	private static final String LOGTAG = ConfigManager.buildTag(SortSelection.class);

	private static final String[] sortingOptions = new String[] {
			"Date Taken",
			"Newest - Oldest",
			"Oldest - Newest",
			"Date Uploaded",
			"Newest - Oldest",
			"Oldest - Newest",
			"Alphabetic",
			"A-Z",
			"Z-A"
	};

	private final int index;

	private SortSelection(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * True for indices 1, 4 and 8, that is TAKEN_ASCENDING, UPLOADED_ASCENDING and
	 * ALPHA_DESCENDING; every other index gives false.
	 */
	public boolean getSortingDirectionForSelection() {
		switch (index) {
			case 1:
			case 4:
			case 8:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Indices 1 and 2 map to DATE_TAKEN and 4 and 5 to DATE; any other index, here 7 and 8, falls
	 * through to TITLE.
	 */
	public SortingField getSortingFieldForSelection() {
		switch (index) {
			case 1:
			case 2:
				return SortingField.DATE_TAKEN;
			case 4:
			case 5:
				return SortingField.DATE;
			default:
				return SortingField.TITLE;
		}
	}
}
