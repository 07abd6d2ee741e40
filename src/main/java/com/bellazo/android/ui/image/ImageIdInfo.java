package com.bellazo.android.ui.image;

import java.io.Serializable;

/**
 * Simple Bundle type object that encapsulates some ids for the image to display
 */
public class ImageIdInfo implements Serializable {
    private final String id;
    private final String albumId;

    public ImageIdInfo(String id, String albumId) {
        this.id = id;
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getId() {
        return id;
    }
}
