/*
 * One entry of a back stack of Find Stuff views, holding the adapter that was shown and the
 * position to return to. The position is 0 until setPosition is called.
 */
package com.bellazo.android.activity.findstuff;

import android.widget.BaseAdapter;

/** One view visited in Find Stuff (history, categories or results) and the position shown in it. */
public class ViewHistory {

    private final BaseAdapter adapter;
    private int position;

    public ViewHistory(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
