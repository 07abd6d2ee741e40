/*
 * Groups an album's name, thumbnail and image count with the list of its hidden-image entries.
 */
package com.bellazo.android.pojo;

import java.util.LinkedList;

public class VaultAlbumWise {


    /**
     * albumImageCount is stored as text rather than a number, and nothing here derives it from
     * allImages.
     */
    private String albumName,albumThumb,albumImageCount;
    private LinkedList<HiddenImageDtype> allImages;

    public VaultAlbumWise()
    {
        albumName = "";
        albumThumb = "";
        albumImageCount="";
        allImages = new LinkedList<>();
    }


    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumThumb() {
        return albumThumb;
    }

    public void setAlbumThumb(String albumThumb) {
        this.albumThumb = albumThumb;
    }

    public String getAlbumImageCount() {
        return albumImageCount;
    }

    public void setAlbumImageCount(String albumImageCount) {
        this.albumImageCount = albumImageCount;
    }

    /**
     * Returns the list itself, so adding or removing entries through it changes this object;
     * setAllImages replaces the reference outright.
     */
    public LinkedList<HiddenImageDtype> getAllImages() {
        return allImages;
    }

    public void setAllImages(LinkedList<HiddenImageDtype> allImages) {
        this.allImages = allImages;
    }
}
