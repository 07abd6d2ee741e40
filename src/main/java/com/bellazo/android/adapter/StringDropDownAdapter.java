/*
 * A spinner adapter for plain strings that uses the platform's stock layouts, one for the closed
 * spinner and one for the open list.
 */
package com.bellazo.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A spinner adapter over a list of strings (the album privacy choices).
 */
public class StringDropDownAdapter extends ArrayAdapter<String> {

    public StringDropDownAdapter(List<String> items, Context context) {
        super(context, android.R.layout.simple_spinner_item, items);
        // Without this call, the open list would reuse the closed spinner's layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
