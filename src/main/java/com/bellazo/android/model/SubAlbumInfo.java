/*
 * Describes one sub-album: its id and parent link, cover id, text fields, counts, privacy mode,
 * and the images and nested albums it holds. Images can be appended one at a time with addImage or
 * replaced all at once with setImages, while nested albums can only be replaced with setAlbums.
 * The getters return the stored lists themselves, not copies. hashCode depends only on the id, so
 * the id must be set before the object goes into a hash-based collection.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.type.AlbumPrivacyMode;

import java.util.ArrayList;
import java.util.List;

public final class SubAlbumInfo extends AbstractResourceModelObject<Resource<SubAlbumInfo>> {

    private String id;
    private String parentAlbumId;
    private String albumCoverId;

    /**
     * The creation date is kept as the String it was set to, and nothing here parses or checks it.
     */
    private String creationDate;
    private String title;
    private String description;

    /**
     * These counts are stored as given and are not worked out from the images or albums lists, so
     * they can differ from those lists' sizes.
     */
    private int imageCount;
    private int nestedAlbumsCount;
    private int totalUserImageCount;
    private AlbumPrivacyMode privacyMode;

    /**
     * Starts as an empty list so that addImage works on a new object. After setImages it is
     * whatever list was passed, and if that was null, a later addImage throws
     * NullPointerException.
     */
    private List<SubAlbumImageInfo> images = new ArrayList<>();
    private List<SubAlbumAlbumInfo> albums = new ArrayList<>();


    public SubAlbumInfo() {
    }

    public void addImage(SubAlbumImageInfo image) {
        images.add(image);
    }

    public List<SubAlbumAlbumInfo> getAlbums() {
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

    public List<SubAlbumImageInfo> getImages() {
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

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException while id is null. equals is not overridden here, so two
        // objects with the same id get the same hash but are still unequal.
        return id.hashCode();
    }

    public void setAlbums(List<SubAlbumAlbumInfo> albums) {
        this.albums = albums;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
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

    public void setImages(List<SubAlbumImageInfo> images) {
        this.images = images;
    }

    public void setNestedAlbumsCount(int nestedAlbumsCount) {
        this.nestedAlbumsCount = nestedAlbumsCount;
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
