/*
 * Mutable, resource-backed description of an album: id, title, description, parent album id,
 * privacy mode and image count, each with a plain getter and setter and no checks.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.AlbumPrivacyMode;

public class NewAlbumInfo extends AbstractResourceModelObject<Resource<NewAlbumInfo>> {

	private String description;

	private String id;

	/**
	 * Primitive, so it reads 0 until set, while the object fields read null.
	 */
	private int imageCount;

	private String parentAlbumId;

	/**
	 * Null until setPrivacyMode is called; nothing here supplies a default mode.
	 */
	private AlbumPrivacyMode privacyMode;

	private String title;

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public int getImageCount() {
		return imageCount;
	}

	public String getParentAlbumId() {
		return parentAlbumId;
	}

	public AlbumPrivacyMode getPrivacyMode() {
		return privacyMode;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setParentAlbumId(String parentAlbumId) {
		this.parentAlbumId = parentAlbumId;
	}

	public void setPrivacyMode(AlbumPrivacyMode privacyMode) {
		this.privacyMode = privacyMode;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
