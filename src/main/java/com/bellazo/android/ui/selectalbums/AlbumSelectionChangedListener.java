/*
 * Callback a selectable album list uses to report one album entering or leaving the selection.
 */
package com.bellazo.android.ui.selectalbums;

import com.bellazo.android.model.SubAlbumInfo;

public interface AlbumSelectionChangedListener {
    void onAlbumSelectionChanged(SubAlbumInfo album, boolean added);
}
