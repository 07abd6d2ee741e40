/*
 * Closes the create-album form on a tap by calling the fragment's navigateUp; nothing is saved or
 * sent.
 */
package com.bellazo.android.ui.album.create;

import android.view.View;

/**
 * The cancel button: leaves the form without creating anything.
 */
public final class CancelClickListener implements View.OnClickListener {
    private final CreateAlbumFragment fragment;

    public CancelClickListener(CreateAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
