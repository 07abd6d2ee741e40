/*
 * Closes the create-album form when the view model reports a created album. The album passed in is
 * ignored, because only the event's arrival matters.
 */
package com.bellazo.android.ui.album.create;

import androidx.lifecycle.Observer;

import com.bellazo.android.model.NewAlbumInfo;

/**
 * The album was created (and its description and privacy set): the form closes, back to the
 * album it was opened from.
 */
public final class CreateSuccessObserver implements Observer<NewAlbumInfo> {
    private final CreateAlbumFragment fragment;

    public CreateSuccessObserver(CreateAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(NewAlbumInfo album) {
        fragment.navigateUp();
    }
}
