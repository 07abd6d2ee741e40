/*
 * Calls the fragment's navigateUp when the toolbar's navigation icon is tapped; pending edits are
 * not saved.
 */
package com.bellazo.android.ui.album.info;

import android.view.View;

/**
 * The toolbar's back button: leaves the album's info screen.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final AlbumInfoFragment fragment;

    public NavigationClickListener(AlbumInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
