/*
 * A mutable bean with a getter and setter per field and no other logic.
 */
package com.bellazo.android.pojo;

/** One device album in the album grid: id, name, cover image and counts. */
public class AlbumDType {
    /**
     * Strings start empty rather than null, so a getter returns null only if its setter was given
     * null.
     */
    private String albumID = "";
    private String albumName = "";
    private String imageURL = "";
    /**
     * Counts start at 0 until a setter is called.
     */
    private int imageCount;
    private int videoCount;

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
