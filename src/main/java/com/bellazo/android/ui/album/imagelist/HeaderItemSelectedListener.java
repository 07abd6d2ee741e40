/*
 * Callback for a tapped header item; the fragment toggles that header's collapse.
 */
package com.bellazo.android.ui.album.imagelist;

import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;

public interface HeaderItemSelectedListener {
    void headerItemSelected(HeaderItemWrapper<AlbumImageInfo> subAlbum);
}
