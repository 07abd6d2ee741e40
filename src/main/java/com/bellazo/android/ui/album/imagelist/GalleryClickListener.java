/*
 * Opens the add-from-gallery screen for the held album id. It uses a global navigation action,
 * which the Navigation library accepts from any destination in the graph.
 */
package com.bellazo.android.ui.album.imagelist;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.bellazo.android.ui.library.LibraryFragmentDirections;

/**
 * The empty album's gallery button: opens the add-from-gallery screen for the album.
 */
public final class GalleryClickListener implements View.OnClickListener {
    private final AlbumImagesFragment fragment;
    private final String albumId;

    public GalleryClickListener(AlbumImagesFragment fragment, String albumId) {
        this.fragment = fragment;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        // findNavController walks up from the fragment to its NavHostFragment and throws if there
        // is none.
        NavHostFragment.findNavController(fragment)
                .navigate(LibraryFragmentDirections.actionGlobalAddFromGalleryFragment(albumId));
    }
}
