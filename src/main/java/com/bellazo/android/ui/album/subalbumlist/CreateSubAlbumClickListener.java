/*
 * Opens the create-album screen with this album's id as the argument, so the new album is created
 * under it.
 */
package com.bellazo.android.ui.album.subalbumlist;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.ui.library.LibraryFragmentDirections;

/**
 * The empty album's create button: opens the create-album screen for a sub-album of the album.
 */
public final class CreateSubAlbumClickListener implements View.OnClickListener {
    private final AlbumSubAlbumsFragment fragment;
    private final String albumId;

    public CreateSubAlbumClickListener(AlbumSubAlbumsFragment fragment, String albumId) {
        this.fragment = fragment;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        // findNavController finds the host above the fragment, and the album id travels as the
        // action's argument.
        NavHostFragment.findNavController(fragment)
                .navigate(LibraryFragmentDirections.actionLibraryFragmentToCreateAlbumFragment(albumId));
    }
}
