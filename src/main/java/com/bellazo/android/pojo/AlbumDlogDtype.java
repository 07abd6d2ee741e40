/*
 * A mutable bean of two strings with plain getters and setters.
 */
package com.bellazo.android.pojo;

/** One album in the album picker dialog: its name and folder. */
public class AlbumDlogDtype {
    /**
     * Both start empty, so a getter returns null only if its setter was given null.
     */
    private String albumName = "";
    private String albumURL = "";

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }
}
