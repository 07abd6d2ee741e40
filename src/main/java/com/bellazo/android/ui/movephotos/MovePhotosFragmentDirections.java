/*
 * Lists the navigation actions reachable from the move-photos screen. Each one delegates to a
 * shared global action in NavLibraryDirections and passes the album id as its argument. The class
 * has no local actions and cannot be instantiated.
 */
package com.bellazo.android.ui.movephotos;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;

@SuppressWarnings("unused")
public class MovePhotosFragmentDirections {
  private MovePhotosFragmentDirections() {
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
