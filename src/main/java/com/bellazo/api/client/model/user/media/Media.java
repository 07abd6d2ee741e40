/*
 * Holds the fields that describe one media item: ids, texts, URLs, album details, nested stats and
 * link codes, and an open map of extra string values. Equality and hashing use only the id, so two
 * instances with the same id are equal whatever their other fields hold.
 */
package com.bellazo.api.client.model.user.media;

import java.util.Date;
import java.util.Map;

public class Media {
    private String id;
    private String previousId;
    private String ownerId;
    private String title;
    private String description;
    private String fileUrl;
    private String thumbnailUrl;
    private Date creationDate;
    /**
     * A primitive long, so it reads 0 until set, rather than null; albumParentId behaves the same.
     */
    private long albumId;
    private MediaStats stats;
    private MediaLinkCodes linkcodes;
    private Map<String, String> supplemental;
    /**
     * A primitive boolean, so it reads false until setCreatedNewAlbum is called.
     */
    private boolean createdNewAlbum;
    private long albumParentId;
    private String albumTitle;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPreviousId() {
        return previousId;
    }
    public void setPreviousId(String previousId) {
        this.previousId = previousId;
    }
    public String getOwnerId() {
        return ownerId;
    }
    /**
     * Writes ownerId, the field that getOwnerId reads back.
     */
    public void setOwner(String owner) {
        this.ownerId = owner;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public long getAlbumId() {
        return albumId;
    }
    public void setAlbumId(long album) {
        this.albumId = album;
    }
    public String getFileUrl() {
        return fileUrl;
    }
    public void setFileUrl(String url) {
        this.fileUrl = url;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    public void setThumbnailUrl(String url) {
        this.thumbnailUrl = url;
    }
    public Date getCreationDate() {
        return creationDate;
    }
    public void setCreationDate(Date created) {
        this.creationDate = created;
    }
    public MediaStats getStats() {
        return stats;
    }
    public void setStats(MediaStats stats) {
        this.stats = stats;
    }
    public MediaLinkCodes getLinkcodes() {
        return linkcodes;
    }
    public void setLinkcodes(MediaLinkCodes codes) {
        this.linkcodes = codes;
    }
    public Map<String, String> getSupplemental() {
        return supplemental;
    }
    public void setSupplemental(Map<String, String> supp) {
        this.supplemental = supp;
    }
    public boolean getCreatedNewAlbum() {
        return createdNewAlbum;
    }
     public void setCreatedNewAlbum(boolean created) {
        this.createdNewAlbum = created;
    }

    public long getAlbumParentId() {
        return albumParentId;
    }
    public void setAlbumParentId(long id) {
        this.albumParentId = id;
    }
    public String getAlbumTitle() {
        return albumTitle;
    }
    public void setAlbumTitle(String title) {
        this.albumTitle = title;
    }

    @Override
    public int hashCode() {
        // The id must be set before hashing, since a null id throws NullPointerException here.
        // Changing id after the object is used as a HashMap key or HashSet element strands that
        // entry, because both hashCode and equals depend only on id.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean rc = false;

        if (o != null) {
            // An identity check returns true without touching id.
            if (o == this) {
                rc = true;
            } else if (o instanceof Media) {
                final Media that = (Media) o;
                // Only ids are compared. This object's id must be non-null. A null id on the other
                // object just gives false. Subclasses of Media also pass the instanceof check
                // above.
                rc = this.id.equals(that.getId());
            }
        }

        return rc;
    }
}
