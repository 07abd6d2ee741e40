/*
 * Calls the fragment's refresh whenever the refresh event fires. The Void payload carries nothing
 * and is ignored.
 */
package com.bellazo.android.ui.album.imagelist;

import androidx.lifecycle.Observer;

/**
 * The selection screen's refresh event: the image list reloads from its first page.
 */
public final class RefreshEventObserver implements Observer<Void> {
    private final AlbumImagesFragment fragment;

    public RefreshEventObserver(AlbumImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Void unused) {
        fragment.refresh();
    }
}
