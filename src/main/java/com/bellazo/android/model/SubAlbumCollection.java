/*
 * Holds sub-album entries in the order they were added, and hands them back by position, as the
 * whole list or as a count.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.ArrayList;
import java.util.List;

public final class SubAlbumCollection extends AbstractResourceModelObject<Resource<SubAlbumCollection>> {

    private final List<SubAlbumInfo> albums = new ArrayList<>();

    public void add(SubAlbumInfo album) {
        albums.add(album);
    }

    public SubAlbumInfo get(int index) {
        return albums.get(index);
    }

    /**
     * Returns the stored list itself, so changes made through it show up in size and get.
     */
    public List<SubAlbumInfo> getAlbums() {
        return albums;
    }

    public int size() {
        return albums.size();
    }
}
