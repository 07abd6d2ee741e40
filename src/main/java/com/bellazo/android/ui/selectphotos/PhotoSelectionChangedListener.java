package com.bellazo.android.ui.selectphotos;

import com.bellazo.android.model.AlbumImageInfo;

/**
 * Called when an image is added to or removed from the selection.
 */
public interface PhotoSelectionChangedListener {
    void onPhotoSelectionChanged(AlbumImageInfo image, boolean selected);
}
