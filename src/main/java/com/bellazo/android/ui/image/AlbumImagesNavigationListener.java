/*
 * Callback that moves the display to the image at a given index.
 */
package com.bellazo.android.ui.image;

public interface AlbumImagesNavigationListener {

    void navigateToSelectedImage(int imageIndex);

}
