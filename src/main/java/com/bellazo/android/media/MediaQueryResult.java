package com.bellazo.android.media;

import com.bellazo.android.activity.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates results from a media query.
 */
public class MediaQueryResult {

    /**
     * The newestMediaDate is initialized with Long.MIN_VALUE (the lowest possible value allowed for a long).
     * That way, the first check to see if a the passed in newMediaDate is newer will be successful.
     */
    private long newestMediaDate = Long.MIN_VALUE;
    /**
     * getMedia hands out this live list, so callers that add to it change this result.
     */
    private List<MediaItem> media = new ArrayList<MediaItem>();

    private int includedCount;
    private int blacklistedCount;
    private int totalCount;

    public List<MediaItem> getMedia() {
        return media;
    }

    public int getBlacklistedCount() {
        return blacklistedCount;
    }

    public int getIncludedCount() {
        return includedCount;
    }

    public long getNewestMediaDate() {
        return newestMediaDate;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Update the data for this result.
     * @param numIncluded Number of items that were included in the result.
     * @param numBlacklisted Number of items that were not added to the result due to being blacklisted.
     * @param numTotal Number of items to add to the total count.
     * @param newMediaDate The newest media date from the new items.
     */
    void updateStats(int numIncluded, int numBlacklisted, int numTotal, long newMediaDate) {
        // Counts add up across calls, so the result covers every batch merged so far, not just the
        // latest one.
        includedCount += numIncluded;
        blacklistedCount += numBlacklisted;
        totalCount += numTotal;
        // The newest date only moves forward. With 500 stored, an update carrying 300 keeps 500.
        if (newMediaDate > newestMediaDate) {
            newestMediaDate = newMediaDate;
        }
    }

}
