package com.bellazo.android.ui.album.info;

import androidx.lifecycle.Observer;

/**
 * The album was deleted: its info screen closes.
 */
public final class DeleteSuccessObserver implements Observer<Void> {
    private final AlbumInfoFragment fragment;

    public DeleteSuccessObserver(AlbumInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Void unused) {
        fragment.navigateUp();
    }
}
