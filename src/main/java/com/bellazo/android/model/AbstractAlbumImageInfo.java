/*
 * Holds the shared fields of an album image record, with plain getters and setters and no
 * validation, so any field may be null. It implements DateTaken by returning the stored date
 * strings without parsing them. Its hashCode depends only on id. Subclasses fix the generic type
 * parameter that is passed up to AbstractResourceModelObject.
 */
package com.bellazo.android.model;

import com.bellazo.android.type.ImageProcessStatus;
import com.bellazo.android.type.MediaStatus;

import java.util.List;

public abstract class AbstractAlbumImageInfo<T> extends AbstractResourceModelObject<T> implements DateTaken {

	/**
	 * Id of the album this image belongs to; nothing here checks it against an actual album.
	 */
	private String albumId;

	private List<String> clarifaiTags;

	/**
	 * Kept as an unparsed string, so DateTaken callers get it exactly as stored, or null.
	 */
	private String dateTaken;
    
    private String description;
    
    private String id;
    
    private SizedImageFile image;
    
    /**
     * Boxed, so it is null until set, as are isVideoType and nsfw; unboxing any of them into a
     * boolean while null throws NullPointerException.
     */
    private Boolean isMobileUpload;
    
    private Boolean isVideoType;
    
    private Boolean nsfw;
    
    private String originalFilename;
    
    private SizedImageFile originalImage;
    
    private ImageProcessStatus postProcess;
    
    /**
     * The setters store list references as given without copying, so later changes to the caller's
     * list also show through this object; the same holds for both tag lists.
     */
    private List<MediaStatus> status;
    
    private SizedImageFile thumbnailImage;
    
    private String title;
    
    /**
     * Backs both getUploadDate and the DateTaken method getDateUploaded.
     */
    private String uploadDate;
    
    private List<String> userTags;
    
    private String username;
    
    public String getAlbumId() {
        return albumId;
    }
    
    public List<String> getClarifaiTags() {
        return clarifaiTags;
    }
    
    @Override
	public String getDateTaken() {
        return dateTaken;
    }
    
    /**
     * Returns the uploadDate field, the same value that getUploadDate returns.
     */
    @Override
	public String getDateUploaded() {
        return uploadDate;
    }
    
    public String getDescription() {
        return description;
    }
    
    public String getId() {
        return id;
    }
    
    public SizedImageFile getImage() {
        return image;
    }
    
    public Boolean getMobileUpload() {
        return isMobileUpload;
    }
    
    public Boolean getNsfw() {
        return nsfw;
    }
    
    public String getOriginalFilename() {
        return originalFilename;
    }
    
    public SizedImageFile getOriginalImage() {
        return originalImage;
    }
    
    public ImageProcessStatus getPostProcess() {
        return postProcess;
    }
    
    public List<MediaStatus> getStatus() {
        return status;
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

    /**
     * Hashes only the id, so instances with the same id share a hash code; a null id throws
     * NullPointerException. Calling setId after the object is put in a hash-based collection
     * changes its hash, and the collection will then fail to find it.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
    
    /**
     * Getter for the isVideoType field; it may return null.
     */
    public Boolean isVideoType() {
        return isVideoType;
    }
    
    public void setAlbumId(final String albumId) {
        this.albumId = albumId;
    }
    
    public void setClarifaiTags(final List<String> clarifaiTags) {
        this.clarifaiTags = clarifaiTags;
    }
    
    public void setDateTaken(final String dateTaken) {
        this.dateTaken = dateTaken;
    }
        
    public void setDescription(final String description) {
        this.description = description;
    }
    
    /**
     * Also changes hashCode, since that is computed from id.
     */
    public void setId(final String id) {
        this.id = id;
    }
    
    public void setImage(final SizedImageFile image) {
        this.image = image;
    }
    
    public void setMobileUpload(final Boolean isMobileUpload) {
        this.isMobileUpload = isMobileUpload;
    }
    
    public void setNsfw(final Boolean nsfw) {
        this.nsfw = nsfw;
    }
    
    public void setOriginalFilename(final String originalFilename) {
        this.originalFilename = originalFilename;
    }
    
    public void setOriginalImage(final SizedImageFile originalImage) {
        this.originalImage = originalImage;
    }
    
    public void setPostProcess(final ImageProcessStatus postProcess) {
        this.postProcess = postProcess;
    }
    
    public void setStatus(final List<MediaStatus> status) {
        this.status = status;
    }

    public void setThumbnailImage(final SizedImageFile thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
        
    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUploadDate(final String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setUserTags(final List<String> userTags) {
        this.userTags = userTags;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setVideoType(final Boolean isVideoType) {
        this.isVideoType = isVideoType;
    }
}
