/*
 * Pairs a file suffix with a MIME type that is built once from it in the constructor.
 */
package com.bellazo.android.model;

public class MediaFormatInfo {

	private final String suffix;

	private final String mimeType;

	private final boolean isVideo;

	public MediaFormatInfo(String suffix, boolean isVideo) {
		this.suffix = suffix;
		this.isVideo = isVideo;
		// For example, suffix mp4 with isVideo true gives video/mp4, and with false gives
		// image/mp4.
		this.mimeType = (this.isVideo() ? "video/" : "image/") + this.suffix;
	}

	private boolean isVideo() {
		return isVideo;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getSuffix() {
		return suffix;
	}
}
