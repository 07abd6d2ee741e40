/*
 * Passes the tapped header wrapper to the HeaderItemSelectedListener. The listener, not this
 * class, decides how the section changes.
 */
package com.bellazo.android.ui.album.imagelist;

import android.view.View;

import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.HeaderItemWrapper;

/**
 * A tap on a section header: the header goes to the listener, which collapses or expands its
 * section.
 */
public final class HeaderClickListener implements View.OnClickListener {
    private final HeaderItemSelectedListener listener;
    private final HeaderItemWrapper<AlbumImageInfo> header;

    public HeaderClickListener(HeaderItemSelectedListener listener, HeaderItemWrapper<AlbumImageInfo> header) {
        this.listener = listener;
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // The wrapper captured at construction is sent; the clicked view v is not consulted.
        listener.headerItemSelected(header);
    }
}
