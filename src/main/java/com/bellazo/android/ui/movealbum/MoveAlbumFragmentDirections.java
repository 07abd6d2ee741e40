/*
 * Exposes the library graph's global actions for opening the add-from-gallery and add-from-camera
 * screens from this screen. Both take an album id and simply delegate to NavLibraryDirections.
 */
package com.bellazo.android.ui.movealbum;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;

public class MoveAlbumFragmentDirections {
  private MoveAlbumFragmentDirections() {
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
          @NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
          @NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
  }
}
