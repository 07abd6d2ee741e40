/*
 * Rebuilds the info screen's parent-album popup menu each time an album collection arrives, then
 * shows it. The title-to-id map is kept in step with the menu entries.
 */
package com.bellazo.android.ui.album.info;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;

import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.model.AlbumInfo;

import java.util.SortedMap;

/**
 * The user's albums arrived for the parent-album menu: each title is mapped to its album id
 * (sorted by title) and offered in the menu, which then shows.
 */
public final class AlbumsPopupObserver implements Observer<AlbumCollection> {
    private final PopupMenu popupMenu;
    private final SortedMap<String, String> albumIds;

    public AlbumsPopupObserver(PopupMenu popupMenu, SortedMap<String, String> albumIds) {
        this.popupMenu = popupMenu;
        this.albumIds = albumIds;
    }

    @Override
    public void onChanged(AlbumCollection albums) {
        // Clearing first drops albums that were in the previous emission but not in this one.
        albumIds.clear();
        for (AlbumInfo album : albums.getAlbums()) {
            // Titles are the keys, so albums sharing a title collapse into one entry, and the
            // later album's id wins.
            albumIds.put(album.getTitle(), album.getId());
        }
        popupMenu.getMenu().clear();
        // Items follow the map's sorted key order, one item per distinct title.
        for (String title : albumIds.keySet()) {
            popupMenu.getMenu().add(title);
        }
        popupMenu.show();
    }
}
