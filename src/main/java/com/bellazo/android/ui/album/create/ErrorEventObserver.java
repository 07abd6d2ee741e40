/*
 * Passes each error message from the create-album view model to the fragment's error dialog. No
 * navigation happens, so the form keeps its input.
 */
package com.bellazo.android.ui.album.create;

import androidx.lifecycle.Observer;

/**
 * A refused create or update: the message shows in an error dialog and the form stays open.
 */
public final class ErrorEventObserver implements Observer<String> {
    private final CreateAlbumFragment fragment;

    public ErrorEventObserver(CreateAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        fragment.showErrorDialog(message);
    }
}
