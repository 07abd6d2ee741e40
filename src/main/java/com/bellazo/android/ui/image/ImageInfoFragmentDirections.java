/*
 * Exposes the two global actions for adding images to an album, one from the camera and one from
 * the gallery, each delegating to NavLibraryDirections with the target album id.
 */
package com.bellazo.android.ui.image;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;

public class ImageInfoFragmentDirections {

    private ImageInfoFragmentDirections() { }

    @NonNull
    public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
            String albumId) {
        return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
    }

    @NonNull
    public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
            String albumId) {
        return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
    }
}
