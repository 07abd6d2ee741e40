/*
 * Holds one URL with a getter and no setter; it stays null until filled.
 */
package com.bellazo.android.model;

/**
 * The thumbnail of an image shown in a sub-album row (thumbnailImage { url }).
 */
public final class SubAlbumThumbnailImageInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
