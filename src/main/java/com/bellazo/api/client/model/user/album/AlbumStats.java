/*
 * Jackson bean of an album's counts; the int fields default to 0 when the reply omits them.
 * getMediaCount derives the total number of media from the image and video counts.
 */
package com.bellazo.api.client.model.user.album;

/** An album's counts (the "stats" association). */
public class AlbumStats {
    private int imageCount;
    private int videoCount;
    private int albumCount;
    private int viewCount;
    private int likeCount;
    private int commentCount;
    private String visibility;

    public int getImageCount() { return imageCount; }
    public void setImageCount(int imageCount) { this.imageCount = imageCount; }
    public int getVideoCount() { return videoCount; }
    public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
    public int getAlbumCount() { return albumCount; }
    public void setAlbumCount(int albumCount) { this.albumCount = albumCount; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public String getVisibility() { return visibility; }
    public void setVisibility(String visibility) { this.visibility = visibility; }

    /** Images and videos together. */
    public int getMediaCount() {
        // Derived, not stored: 3 images and 2 videos give 5, and albumCount is not included. As a
        // public getter it also shows up as mediaCount in any JSON written from this object.
        return imageCount + videoCount;
    }
}
