/*
 * Handles the toolbar's navigation icon the same way as the cancel button, calling the fragment's
 * navigateUp without saving the form.
 */
package com.bellazo.android.ui.album.create;

import android.view.View;

/**
 * The toolbar's back button: leaves the form without creating anything.
 */
public final class NavigateUpClickListener implements View.OnClickListener {
    private final CreateAlbumFragment fragment;

    public NavigateUpClickListener(CreateAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
