/*
 * Accumulates the outcome of one or more media queries: a list of items plus running included,
 * blacklisted and total counts and the newest media date seen. The counts and date change only
 * through updateStats, which is package-private, so only code in this package can feed it.
 */
package com.bellazo.android.commons.upload.media;

import java.util.ArrayList;
import java.util.List;

public class MediaQueryResult {

	private int includedCount;
	private int totalCount;
	private int blacklistedCount;
	private long newestMediaDate = 0;
	/**
	 * getMedia returns this list itself, not a copy, so items are added to it through the getter.
	 */
	private List<LocalMediaItem> media = new ArrayList<LocalMediaItem>();
	
	public List<LocalMediaItem> getMedia() {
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
	 * Adds each count to the running total rather than replacing it, so two calls with 3 and 2
	 * included give 5. The date keeps the larger value, and because it starts at 0, a date of 0 or
	 * below never changes it.
	 */
	void updateStats(int includedCount, int blacklistedCount, int totalCount, long newestMediaDate) {
		this.includedCount += includedCount;
		this.blacklistedCount += blacklistedCount;
		this.totalCount += totalCount;
		
		if(newestMediaDate > this.newestMediaDate) {
			this.newestMediaDate = newestMediaDate;
		}
	}	
}
