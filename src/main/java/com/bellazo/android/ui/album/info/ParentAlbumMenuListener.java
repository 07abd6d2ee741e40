/*
 * Relays a parent-album menu choice to the info fragment together with the title-to-id map, so the
 * fragment can turn the clicked title back into an album id.
 */
package com.bellazo.android.ui.album.info;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.SortedMap;

/**
 * The parent-album menu: the chosen title, and the album ids by title, go to the screen.
 */
public final class ParentAlbumMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final AlbumInfoFragment fragment;
    private final SortedMap<String, String> albumIds;

    public ParentAlbumMenuListener(AlbumInfoFragment fragment, SortedMap<String, String> albumIds) {
        this.fragment = fragment;
        this.albumIds = albumIds;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The map is read at click time; the fragment's boolean result tells PopupMenu whether the
        // click was consumed.
        return fragment.selectParentAlbum(albumIds, item);
    }
}
