/*
 * Holds a user's activity counters: images, videos, albums, views, likes received and given,
 * followers and following, and comments received and posted. Each counter is an int with a plain
 * getter and setter. Every counter starts at zero until it is set, and the fields are neither
 * validated nor linked to one another.
 */
package com.bellazo.api.client.model.user;

public class UserStats {
    private int imageCount;
    private int videoCount;
    private int albumCount;
    /**
     * Kept as an int like the rest, so a total above 2147483647 cannot be held here.
     */
    private int viewCount;
    private int likesReceived;
    private int likesGiven;
    private int followerCount;
    /**
     * Independent of followerCount; setting one never changes the other.
     */
    private int followingCount;
    private int commentsReceivedCount;
    private int commentsPostedCount;

    public int getImageCount() {
        return imageCount;
    }

    /**
     * Setters take any int, negative values included, and store it unchanged.
     */
    public void setImageCount(int count) {
        this.imageCount = count;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int count) {
        this.videoCount = count;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int count) {
        this.albumCount = count;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int count) {
        this.viewCount = count;
    }

    public int getLikesReceived() {
        return likesReceived;
    }

    public void setLikesReceived(int likes) {
        this.likesReceived = likes;
    }

    public int getLikesGiven() {
        return likesGiven;
    }

    public void setLikesGiven(int likes) {
        this.likesGiven = likes;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int count) {
        this.followerCount = count;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int count) {
        this.followingCount = count;
    }

    public int getCommentsReceivedCount() {
        return commentsReceivedCount;
    }

    public void setCommentsReceivedCount(int count) {
        this.commentsReceivedCount = count;
    }

    public int getCommentsPostedCount() {
        return commentsPostedCount;
    }

    public void setCommentsPostedCount(int count) {
        this.commentsPostedCount = count;
    }

}
