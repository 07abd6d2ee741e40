/*
 * Describes one image asset: album and image ids, URL, image type and video flag, all fixed at
 * construction, plus a Uri that can be set later. getClone builds a new instance from the same
 * values, so the clone's Uri can then be replaced without changing the original's field.
 */
package com.bellazo.android.model;

import android.net.Uri;

import com.bellazo.android.repository.data.Resource;

/**
 * Image asset information: album and image ids, URL, image type and an
 * optional Uri.
 */
public final class ImageInfo extends AbstractResourceModelObject<Resource<ImageInfo>> {
	
	public enum ImageType {
		THUMBNAIL,
		FULLSIZE,
		ORIGINAL;
		
		/**
		 * Returns T, F or O for THUMBNAIL, FULLSIZE or ORIGINAL; the three letters differ, so one
		 * character is enough to identify the type.
		 */
		public char firstLetter() {
			return name().charAt(0);
		}
	}
	
	private final String albumId;
	private final String imageId;
	private final ImageType imageType;
	private final boolean isVideo;
	private final String url;
	
	/**
	 * The only mutable field; it stays null until setUri is called.
	 */
	private Uri uri;
	
	/**
	 * Stores the arguments as given, with no null checks.
	 */
	public ImageInfo(final String albumId, final String imageId, final String url,
					 final ImageType imageType, final boolean isVideo) {

		this.albumId = albumId;
		this.imageId = imageId;
		this.url = url;
		this.imageType = imageType;
		this.isVideo = isVideo;
	}
	
	public String getAlbumId() {
		return albumId;
	}
	
	/**
	 * Returns a copy of this instance, including its Uri.
	 */
	public ImageInfo getClone() {
		final ImageInfo result = new ImageInfo(albumId, imageId, url, imageType, isVideo);
		result.setUri(uri);
		return result;
	}

	public String getImageId() {
		return imageId;
	}
	
	public ImageType getImageType() {
		return imageType;
	}
	
	public boolean getIsVideo() {
		return isVideo;
	}

	public Uri getUri()  {
		return uri;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUri(final Uri uri) {
		this.uri = uri;
	}

}
