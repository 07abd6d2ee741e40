/*
 * Rebuilds the parent-album popup menu each time an album collection arrives, then shows it. The
 * title-to-id map is kept in step with the menu entries.
 */
package com.bellazo.android.ui.album.create;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;

import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.model.AlbumInfo;

import java.util.SortedMap;

/**
 * The user's albums arrived for the parent-album menu: each title is mapped to its album id
 * (sorted by title) and offered in the menu, which then shows.
 */
public final class SubAlbumPopupObserver implements Observer<AlbumCollection> {
    private final PopupMenu popupMenu;
    private final SortedMap<String, String> subAlbumMap;

    public SubAlbumPopupObserver(PopupMenu popupMenu, SortedMap<String, String> subAlbumMap) {
        this.popupMenu = popupMenu;
        this.subAlbumMap = subAlbumMap;
    }

    @Override
    public void onChanged(AlbumCollection albums) {
        // Clearing first drops albums that were in the previous emission but not in this one.
        subAlbumMap.clear();
        for (AlbumInfo album : albums.getAlbums()) {
            // Titles are the keys, so two albums with the same title collapse into one entry, and
            // the later album's id wins.
            subAlbumMap.put(album.getTitle(), album.getId());
        }
        // Items are added in the map's key order, so the menu lists each title once, sorted.
        popupMenu.getMenu().clear();
        for (String title : subAlbumMap.keySet()) {
            popupMenu.getMenu().add(title);
        }
        popupMenu.show();
    }
}
