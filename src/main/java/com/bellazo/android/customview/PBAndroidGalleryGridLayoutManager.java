/*
 * Lays the gallery out as a grid with a fixed span count, and swallows index errors thrown during
 * a layout pass.
 */
package com.bellazo.android.customview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The gallery's grid layout manager. When the list changes under it while a layout is running
 * (the gallery is rebuilt in the background), the layout is dropped instead of crashing.
 */
public class PBAndroidGalleryGridLayoutManager extends GridLayoutManager {
    public PBAndroidGalleryGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException ends the pass with its stack trace printed and is not
        // rethrown. Other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
