/*
 * Mutable counters for one media item's likes, comments and views. The view count is a long and
 * the other two are ints. Each reads zero until its setter is called.
 */
package com.bellazo.api.client.model.user.media;

public class MediaStats {
    private int likeCount;
    private int commentCount;
    private long viewCount;

    public int getLikeCount() {
        return likeCount;
    }
    public void setLikeCount(int count) {
        this.likeCount = count;
    }
    public int getCommentCount() {
        return commentCount;
    }
    public void setCommentCount(int count) {
        this.commentCount = count;
    }
    public long getViewCount() {
        return viewCount;
    }
    public void setViewCount(long count) {
        this.viewCount = count;
    }
}
