/*
 * Search result entry with id, owner, title and thumbnail; it extends AbstractResourceModelObject
 * without a type argument.
 */
package com.bellazo.android.model;


public final class ResultInfo extends AbstractResourceModelObject {

	private String owner;

	/**
	 * Unlike the other fields this one is public, so it can be written directly as well as through
	 * setId.
	 */
	public String id;

	private SizedImageFile thumbnailImage;

	private String title;

	public String getId() {
		return id;
	}

	public String getOwner() {
		return owner;
	}

	public SizedImageFile getThumbnailImage() {
		return thumbnailImage;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setThumbnailImage(SizedImageFile thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
