/*
 * Gives this screen the two global navigation actions to the camera and gallery add screens; each
 * takes the target album id and delegates to the shared library navigation directions.
 */
package com.bellazo.android.ui.addphotos;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;

public class AddFromGalleryFragmentDirections {
  private AddFromGalleryFragmentDirections() {
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(@NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(@NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
  }
}
