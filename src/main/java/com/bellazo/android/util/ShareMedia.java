package com.bellazo.android.util;

import com.bellazo.api.client.model.user.media.Media;

import java.io.File;

/**
 * Pairs a Media model with an optional local file of that media, so both
 * can be passed along together for sharing.
 */
public class ShareMedia {
	
	private final Media media;
	private final File mediaFile;

	/**
	 * The file is null when only the media model is known.
	 */
	public ShareMedia(Media media) {
		this(media, null);
	}
	public ShareMedia(Media media, File file) {
		this.media = media;
		this.mediaFile = file;
	}
	
	public Media getMedia() {
		return media;
	}
	public File getMediaFile() {
		return mediaFile;
	}

}
