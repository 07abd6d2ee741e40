/*
 * Callbacks through which an image page reports loading state, errors and loaded item details to
 * its host.
 */
package com.bellazo.android.ui.image;

import com.bellazo.android.model.AlbumImageInfo;

public interface UpdateImageDataListener {
    void displayImageInfo(AlbumImageInfo info);

    void setCurrentImageInfoValue(AlbumImageInfo updated);

    void setLoading(boolean isLoading);

    void setErrorMessage(String error);
}
