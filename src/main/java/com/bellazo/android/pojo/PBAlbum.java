/*
 * Plain holder for one album's name, id, thumbnail, image count and private-account flag, read and
 * written through getters and setters.
 */
package com.bellazo.android.pojo;

public class PBAlbum {


    String albumName,albumID,thumbImg;
    /**
     * imageCount is a plain int set by callers; nothing here keeps it in step with any list of
     * images.
     */
    int imageCount;
    boolean isPrivateAc;

    /**
     * Defaults are empty strings, a count of 0 and a non-private flag.
     */
    public PBAlbum() {
        albumName = "";
        albumID = "";
        thumbImg = "";
        imageCount = 0;
        isPrivateAc = false;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public boolean isPrivateAc() {
        return isPrivateAc;
    }

    public void setIsPrivateAc(boolean isPrivateAc) {
        this.isPrivateAc = isPrivateAc;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
