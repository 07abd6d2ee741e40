/*
 * Keeps the recent-search list in an ArrayAdapter, which is both the in-memory list and what the
 * view shows. It mirrors that list into the default SharedPreferences as a JSON array of objects
 * with "type" and "text". load replaces the adapter's contents from that array, and every change
 * through prependAndTrim or clear rewrites the whole array. PreviousSearch's case-insensitive
 * equality keeps duplicates out.
 */
package com.bellazo.android.activity.findstuff;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.bellazo.android.activity.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest searches, newest first, at most {@link #MAX_SIZE}, one entry per term and type; kept
 * in the preferences and shown through the adapter it is given.
 */
public class SearchHistory {

    public static final int MAX_SIZE = 20;

    private final Context context;
    private final ArrayAdapter<ViewableSearch> adapter;

    public SearchHistory(Context context, ArrayAdapter<ViewableSearch> adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public ArrayAdapter<ViewableSearch> getAdapter() {
        return adapter;
    }

    public boolean isEmpty() {
        return adapter.getCount() == 0;
    }

    /** Puts the search first (moving it when it was there), drops the oldest past the limit, saves. */
    public void prependAndTrim(PreviousSearch search) {
        // Removes an equal earlier entry first, so a repeated search moves to the top instead of
        // appearing twice; nothing is removed when there is none.
        adapter.remove(search);
        adapter.insert(search, 0);
        // With 20 entries, a new search makes 21 and the last one is dropped; a repeated search
        // leaves the count unchanged.
        while (adapter.getCount() > MAX_SIZE) {
            adapter.remove(adapter.getItem(adapter.getCount() - 1));
        }
        save();
    }

    public void clear() {
        adapter.clear();
        save();
    }

    public void load() {
        adapter.clear();
        // When nothing has been stored yet, the list stays empty.
        String stored = prefs().getString(Preferences.SEARCH_HISTORY, null);
        if (stored == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            // Stored entries beyond MAX_SIZE are ignored, and an unknown type reads back as MEDIA.
            // If an entry can't be read, the entries added before it stay in the list and later
            // ones are skipped.
            for (int i = 0; i < array.length() && i < MAX_SIZE; i++) {
                JSONObject entry = array.getJSONObject(i);
                adapter.add(new PreviousSearch(SearchType.fromString(entry.getString("type")), entry.getString("text")));
            }
        } catch (JSONException e) {
            // an unreadable history starts afresh
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            // Writes the rows in their shown order, so the newest search is stored first and load
            // restores the same order.
            for (int i = 0; i < adapter.getCount(); i++) {
                ViewableSearch search = adapter.getItem(i);
                array.put(new JSONObject().put("type", search.getSearchType().toString()).put("text", search.getText()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, on whatever thread called prependAndTrim or clear.
        prefs().edit().putString(Preferences.SEARCH_HISTORY, array.toString()).commit();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
