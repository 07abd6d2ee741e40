/*
 * Models an album as a tree element with an id, an optional parent id and a level, alongside its
 * owner, title, description, privacy, thumbnail, creation date, stats, link codes and password.
 * The album URL has no field of its own: getUrl and setUrl reach into the linkcodes object, and
 * setUrl creates that object when it is absent. Jackson annotations rename owner and parent and
 * mark name, level and silo with JsonIgnore.
 */
package com.bellazo.api.client.model.user.album;

import com.bellazo.api.client.util.TreeableElement;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Album implements TreeableElement<Long> {

    /**
     * Boxed, so it stays null until setId is called.
     */
    private Long id;
    private String ownerId;
    @JsonIgnore
    private String name;
    private String description;
    private String privacy;
    private String thumbnailUrl;
    private Date creationDate;
    private AlbumStats stats;
    private AlbumLinkCodes linkcodes;
    private String password;
    /**
     * Tree level supplied through the TreeableElement contract.
     */
    @JsonIgnore
    private int level;
    /**
     * Travels as parent through the annotated accessors; null means no parent id was given.
     */
    private Long parentId;
    @JsonIgnore
    private short silo;

    public short getSilo() {
        return this.silo;
    }

    public void setSilo(short silo) {
        this.silo = silo;
    }

    @JsonProperty("owner")
    public String getOwnerId() {
        return ownerId;
    }

    @JsonProperty("owner")
    public void setOwnerId(String id) {
        this.ownerId = id;
    }

    /**
     * Title and name are two views of the single name field, so setting either changes both
     * getters.
     */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String title) {
        this.name = title;
    }

    public String getDescription() {
        return (this.description);
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getUrl() {
        // Returns null when no link codes exist yet, rather than creating them.
        return this.linkcodes == null ? null : this.linkcodes.getDetailUrl();
    }

    public void setUrl(String url) {
        // Creates the link codes on demand so a URL can be stored before any other link data; an
        // existing object keeps its htmlInclude.
        if (this.linkcodes == null) {
            this.linkcodes = new AlbumLinkCodes();
        }

        this.linkcodes.setDetailUrl(url);
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String url) {
        this.thumbnailUrl = url;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(Date created) {
        this.creationDate = created;
    }

    public AlbumStats getStats() {
        return this.stats;
    }

    public void setStats(AlbumStats stats) {
        this.stats = stats;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public AlbumLinkCodes getLinkcodes() {
        return (this.linkcodes);
    }

    /**
     * Replacing the link codes also replaces what getUrl returns, because the URL lives inside
     * them.
     */
    public void setLinkcodes(AlbumLinkCodes link) {
        this.linkcodes = link;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @JsonProperty("parent")
    public Long getParentId() {
        return parentId;
    }

    @Override
    @JsonProperty("parent")
    public void setParentId(Long identifier) {
        this.parentId = identifier;
    }
}
