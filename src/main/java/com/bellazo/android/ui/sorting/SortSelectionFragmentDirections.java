/*
 * Static factories for the navigation actions reachable from the sort screen. Each one forwards
 * the shared album id unchanged to the matching global action in NavLibraryDirections.
 */
package com.bellazo.android.ui.sorting;

import com.bellazo.android.NavLibraryDirections;

public class SortSelectionFragmentDirections {
  private SortSelectionFragmentDirections() {
  }

  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      String sharedAlbumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(sharedAlbumId);
  }

  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      String sharedAlbumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(sharedAlbumId);
  }
}
