/*
 * Exposes the two global navigation actions to the camera and gallery add-photo screens, each
 * carrying the required album id, by delegating to NavLibraryDirections.
 */
package com.bellazo.android.ui.addphotos;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;

public class AddFromCameraFragmentDirections {
  /**
   * Only the static factories are used; no instances are made.
   */
  private AddFromCameraFragmentDirections() {
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      @NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      @NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
  }
}
