/*
 * Holds the Android resource ids for three notification stages of a download (in progress,
 * succeeded and failed) on top of the pending intent and icon kept by NotificationInfo. Each stage
 * has a ticker title, title, message and icon id. All of them are set once in the constructor and
 * read back through getters; there are no setters.
 */
package com.bellazo.android.commons.util;

import android.app.PendingIntent;

public class DownloadNotificationInfo extends NotificationInfo {
	/**
	 * Ids for the in-progress notification. Like every id here, they are stored as given, and the
	 * class does no checking of its own, so 0 or a wrong id passes through unchanged.
	 */
	private int progressNotificationTickerTitleResId;
	private int progressNotificationTitleResId;
	private int progressNotificationMessageUnformattedResId;
	private int progressNotificationIconResId;
	
	/**
	 * Success-stage ids. Only this stage calls its icon a small icon, but it is stored and
	 * returned the same way as the other two icons.
	 */
	private int successNotificationTickerTitleResId;
	private int successNotificationTitleResId;
	private int successNotificationMessageUnformattedResId;
	private int successNotificationSmallIconResId;
	
	/**
	 * Failure-stage ids, matching the progress and success groups one to one.
	 */
	private int failedNotificationTickerTitleResId;
	private int failedNotificationTitleResId;
	private int failedNotificationMessageUnformattedResId;
	private int failedNotificationIconResId;
	
	/**
	 * Parameters come in stage order, four per stage, after the intent and the base icon. Because
	 * all thirteen values after the intent are plain ints, swapping two arguments still compiles,
	 * so callers must keep this exact order.
	 */
	public DownloadNotificationInfo(PendingIntent intent, int iconResource, 
			int progressNotificationTickerTitleResId, int progressNotificationTitleResId,
			int progressNotificationMessageUnformattedResId, int progressNotificationIconResId,
			int successNotificationTickerTitleResId, int successNotificationTitleResId,
			int successNotificationMessageUnformattedResId, int successNotificationSmallIconResId,
			int failedNotificationTickerTitleResId, int failedNotificationTitleResId,
			int failedNotificationMessageUnformattedResId, int failedNotificationIconResId
			) throws InstantiationException{
		// The superclass throws InstantiationException for a null intent, so the fields below are
		// assigned only after that check passes.
		super(intent, iconResource);
		this.progressNotificationTickerTitleResId = progressNotificationTickerTitleResId;
		this.progressNotificationTitleResId = progressNotificationTitleResId;
		this.progressNotificationMessageUnformattedResId = progressNotificationMessageUnformattedResId;
		this.progressNotificationIconResId = progressNotificationIconResId;
		
		this.successNotificationTickerTitleResId = successNotificationTickerTitleResId;
		this.successNotificationTitleResId = successNotificationTitleResId;
		this.successNotificationMessageUnformattedResId = successNotificationMessageUnformattedResId;
		this.successNotificationSmallIconResId = successNotificationSmallIconResId;
		
		this.failedNotificationTickerTitleResId = failedNotificationTickerTitleResId;
		this.failedNotificationTitleResId = failedNotificationTitleResId;
		this.failedNotificationMessageUnformattedResId = failedNotificationMessageUnformattedResId;
		this.failedNotificationIconResId = failedNotificationIconResId;
		
	}

	public int getProgressNotificationTickerTitleResId() {
		return progressNotificationTickerTitleResId;
	}

	public int getProgressNotificationTitleResId() {
		return progressNotificationTitleResId;
	}

	public int getProgressNotificationMessageUnformattedResId() {
		return progressNotificationMessageUnformattedResId;
	}

	public int getProgressNotificationIconResId() {
		return progressNotificationIconResId;
	}

	public int getSuccessNotificationTickerTitleResId() {
		return successNotificationTickerTitleResId;
	}

	public int getSuccessNotificationTitleResId() {
		return successNotificationTitleResId;
	}

	public int getSuccessNotificationMessageUnformattedResId() {
		return successNotificationMessageUnformattedResId;
	}

	public int getSuccessNotificationSmallIconResId() {
		return successNotificationSmallIconResId;
	}

	public int getFailedNotificationTickerTitleResId() {
		return failedNotificationTickerTitleResId;
	}

	public int getFailedNotificationTitleResId() {
		return failedNotificationTitleResId;
	}

	public int getFailedNotificationMessageUnformattedResId() {
		return failedNotificationMessageUnformattedResId;
	}

	public int getFailedNotificationIconResId() {
		return failedNotificationIconResId;
	}

	
}
