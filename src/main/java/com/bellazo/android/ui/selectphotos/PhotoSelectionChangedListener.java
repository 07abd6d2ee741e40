package com.bellazo.android.ui.selectphotos;

import com.bellazo.android.model.AlbumImageInfo;

/**
 * Called when an image is added to or removed from the selection, and asked whether it is in it.
 */
public interface PhotoSelectionChangedListener {
    void onPhotoSelectionChanged(AlbumImageInfo image, boolean selected);

    boolean isPhotoSelected(AlbumImageInfo image);
}
