/*
 * Exposes one album's details read-only: metadata, counts, nested albums, images and the owner's
 * usage totals. There are no setters or constructors, so no method here changes a field from its
 * Java default of null or 0. getPrivacyModeStringRes maps the privacy mode to an Android string
 * resource id for display.
 */
package com.bellazo.android.model;

import com.bellazo.android.R;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.AlbumPrivacyMode;

import java.util.List;

/**
 * Models album details information, including its nested albums and images.
 */
public final class AlbumDetailsInfo extends AbstractResourceModelObject<Resource<AlbumDetailsInfo>> {

	private String albumCoverId;
	/**
	 * The getters return the stored nested-album and image list references, not copies, and either
	 * may be null.
	 */
	private List<AlbumInfo> albums;
	private String creationDate;
	private String description;
	private String id;
	/**
	 * imageCount and nestedAlbumsCount are stored values; nothing here derives them from the sizes
	 * of images or albums.
	 */
	private int imageCount;
	private List<AlbumImageInfo> images;
	private int nestedAlbumsCount;
	private String parentAlbumId;
	private AlbumPrivacyMode privacyMode;
	private String title;
	private int totalUserImageCount;
	/**
	 * A double whose unit is not fixed anywhere in this class.
	 */
	private double totalUserUsedSpace;
	private String username;

	public String getAlbumCoverId() {
		return albumCoverId;
	}

	public List<AlbumInfo> getAlbums() {
		return albums;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}
	
	public int getImageCount() {
		return imageCount;
	}

	public List<AlbumImageInfo> getImages() {
		return images;
	}

	public int getNestedAlbumsCount() {
		return nestedAlbumsCount;
	}

	public String getParentAlbumId() {
		return parentAlbumId;
	}
	
	public AlbumPrivacyMode getPrivacyMode() {
		return privacyMode;
	}

	/**
	 * Any other constant gets the unknown label. A null mode throws NullPointerException.
	 */
	public int getPrivacyModeStringRes() {
		switch (privacyMode) {
		case PRIVATE:
			return R.string.album_privacy_mode_private;
		case PASSWORD_PROTECTED:
			return R.string.album_privacy_mode_password;
		case PUBLIC:
			return R.string.album_privacy_mode_public;
		default:
			return R.string.album_privacy_mode_unknown;
		}
	}

	public String getTitle() {
		return title;
	}

	public int getTotalUserImageCount() {
		return totalUserImageCount;
	}

	public double getTotalUserUsedSpace() {
		return totalUserUsedSpace;
	}

	public String getUsername() {
		return username;
	}

}
