/*
 * Two private fields, id and title, with no accessors in this class.
 */
package com.bellazo.android.model;

/**
 * A child album listed inside a sub-album (its albums { id title }).
 */
public final class SubAlbumAlbumInfo {

    private String id;
    private String title;
}
