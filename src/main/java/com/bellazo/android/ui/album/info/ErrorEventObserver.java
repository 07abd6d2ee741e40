/*
 * Hands every error message from AlbumInfoViewModel to the fragment's showErrorDialog; the screen
 * stays open.
 */
package com.bellazo.android.ui.album.info;

import androidx.lifecycle.Observer;

/**
 * A refused load, update, move or delete: the message shows in an error dialog.
 */
public final class ErrorEventObserver implements Observer<String> {
    private final AlbumInfoFragment fragment;

    public ErrorEventObserver(AlbumInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        fragment.showErrorDialog(message);
    }
}
