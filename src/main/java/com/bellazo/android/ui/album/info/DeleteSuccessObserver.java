/*
 * On the delete event, records the deleted album's id on the LibraryViewModel and then leaves the
 * info screen.
 */
package com.bellazo.android.ui.album.info;

import androidx.lifecycle.Observer;

import com.bellazo.android.ui.library.LibraryViewModel;

/**
 * The album was deleted: the library is told, and its info screen closes.
 */
public final class DeleteSuccessObserver implements Observer<Void> {
    private final AlbumInfoFragment fragment;
    private final LibraryViewModel libraryViewModel;
    private final String albumId;

    public DeleteSuccessObserver(AlbumInfoFragment fragment, LibraryViewModel libraryViewModel, String albumId) {
        this.fragment = fragment;
        this.libraryViewModel = libraryViewModel;
        this.albumId = albumId;
    }

    @Override
    public void onChanged(Void unused) {
        // The id is set before navigating up, so it is already in place when the fragment leaves.
        // setValue needs the main thread, which is where LiveData observers run.
        libraryViewModel.getDeletedAlbumId().setValue(albumId);
        fragment.navigateUp();
    }
}
