/*
 * Navigation actions available from the create-album screen. Each static method forwards an album
 * id to the matching global action in NavLibraryDirections, so the camera or gallery add screen
 * opens for that album. The private constructor leaves only these static factories.
 */
package com.bellazo.android.ui.album.create;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;

public class CreateAlbumFragmentDirections {

    private CreateAlbumFragmentDirections() {
    }

    @NonNull
    public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(@NonNull String albumId) {

        NavLibraryDirections.ActionGlobalAddFromCameraFragment __result = NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);

        return __result;
    }

    @NonNull
    public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(@NonNull String albumId) {

        NavLibraryDirections.ActionGlobalAddFromGalleryFragment __result = NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);

        return __result;
    }
}
