/*
 * Carries one image entry of a sub-album: its id, its thumbnail and whether it is a video, filled
 * through setters and read back through getters.
 */
package com.bellazo.android.model;

public final class SubAlbumImageInfo {

    private String id;
    private SubAlbumThumbnailImageInfo thumbnailImage;
    private Boolean nsfw;
    /**
     * This is a boxed Boolean, so getVideoType returns null until setVideoType is called, and
     * unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean isVideoType;

    public String getId() {
        return id;
    }

    public SubAlbumThumbnailImageInfo getThumbnailImage() {
        return thumbnailImage;
    }

    public Boolean getVideoType() {
        return isVideoType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailImage(SubAlbumThumbnailImageInfo thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public void setVideoType(Boolean videoType) {
        isVideoType = videoType;
    }
}
