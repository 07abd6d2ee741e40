/*
 * Relays a parent-album menu choice to the create-album fragment together with the title-to-id
 * map, so the fragment can turn the clicked title back into an album id.
 */
package com.bellazo.android.ui.album.create;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.SortedMap;

/**
 * The parent-album menu: the chosen title, and the album ids by title, go to the form.
 */
public final class SubAlbumPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final CreateAlbumFragment fragment;
    private final SortedMap<String, String> subAlbumMap;

    public SubAlbumPopupMenuListener(CreateAlbumFragment fragment, SortedMap<String, String> subAlbumMap) {
        this.fragment = fragment;
        this.subAlbumMap = subAlbumMap;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The map is read at click time, so it reflects every entry put into it since this
        // listener was created.
        return fragment.onSubAlbumMenuItemClick(subAlbumMap, item);
    }
}
