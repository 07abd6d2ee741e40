/*
 * Mutable, resource-backed details of a shared image: text fields such as title, description,
 * filename, upload date and username, two tag lists, an nsfw flag, a video flag, a thumbnail and
 * two ImageLocator references. Every setter stores its argument as is and every getter returns the
 * stored reference.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.List;

public final class SharedImageInfo extends AbstractResourceModelObject<Resource<SharedImageInfo>> {

	/**
	 * Kept apart from userTags; both lists are stored by reference, so changes made through a
	 * getter show in this object.
	 */
	private List<String> clarifaiTags;

	private String description;

	private String id;

	/**
	 * Primitive, so it reads false until setNsfw is called.
	 */
	private boolean nsfw;

	private String originalFilename;

	private SizedImageFile thumbnailImage;

	private String title;

	/**
	 * Kept as a String; nothing here parses or checks its format.
	 */
	private String uploadDate;

	private List<String> userTags;

	private String username;

	private ImageLocator image;

	private ImageLocator originalImage;

	/**
	 * Boxed Boolean with three states, null when unset; getVideoType returns it directly, so
	 * unboxing a null throws NullPointerException.
	 */
	private Boolean isVideoType;

	public List<String> getClarifaiTags() {
		return clarifaiTags;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public ImageLocator getImage() {
		return image;
	}

	public boolean isNsfw() {
		return nsfw;
	}

	public String getOriginalFilename() {
		return originalFilename;
	}

	public ImageLocator getOriginalImage() {
		return originalImage;
	}

	public SizedImageFile getThumbnailImage() {
		return thumbnailImage;
	}

	public String getTitle() {
		return title;
	}

	public String getUploadDate() {
		return uploadDate;
	}

	public List<String> getUserTags() {
		return userTags;
	}

	public String getUsername() {
		return username;
	}

	public Boolean getVideoType() {
		return isVideoType;
	}

	public void setClarifaiTags(List<String> clarifaiTags) {
		this.clarifaiTags = clarifaiTags;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(ImageLocator image) {
		this.image = image;
	}

	public void setNsfw(boolean nsfw) {
		this.nsfw = nsfw;
	}

	public void setOriginalFilename(String originalFilename) {
		this.originalFilename = originalFilename;
	}

	public void setOriginalImage(ImageLocator originalImage) {
		this.originalImage = originalImage;
	}

	public void setThumbnailImage(SizedImageFile thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	public void setUserTags(List<String> userTags) {
		this.userTags = userTags;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVideoType(Boolean videoType) {
		isVideoType = videoType;
	}
}
