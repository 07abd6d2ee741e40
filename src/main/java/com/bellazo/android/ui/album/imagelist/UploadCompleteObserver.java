/*
 * Calls the fragment's refresh each time an upload-complete event arrives, ignoring the Void
 * payload. Repeated events cause repeated reloads.
 */
package com.bellazo.android.ui.album.imagelist;

import androidx.lifecycle.Observer;

/**
 * A finished upload batch: the image list reloads from its first page, so the new images show.
 */
public final class UploadCompleteObserver implements Observer<Void> {
    private final AlbumImagesFragment fragment;

    public UploadCompleteObserver(AlbumImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Void unused) {
        fragment.refresh();
    }
}
