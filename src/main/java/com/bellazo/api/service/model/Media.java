package com.bellazo.api.service.model;

import java.io.Serializable;
import java.util.Date;

/** A photo or video: its name (the file name in its album), its album path ("location"), owner, title, description, the URLs of its sizes and its type. */
public class Media implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String description;
    private String url;
    private String thumbUrl;
    private String browseUrl;
    private String albumPath;
    private String location;
    private String username;
    private Type type = Type.IMAGE;
    private Date uploadDate;
    private String enhancedMobileThumbUrl;
    private String enhancedMobileUrl;
    private String mobileVideoUrl;
    private boolean isPublic = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getBrowseUrl() {
        return browseUrl;
    }

    public void setBrowseUrl(String browseUrl) {
        this.browseUrl = browseUrl;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getEnhancedMobileThumbUrl() {
        return enhancedMobileThumbUrl;
    }

    public void setEnhancedMobileThumbUrl(String enhancedMobileThumbUrl) {
        this.enhancedMobileThumbUrl = enhancedMobileThumbUrl;
    }

    public String getEnhancedMobileUrl() {
        return enhancedMobileUrl;
    }

    public void setEnhancedMobileUrl(String enhancedMobileUrl) {
        this.enhancedMobileUrl = enhancedMobileUrl;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public enum Type {
        IMAGE, VIDEO;

        public static Type fromString(String value) {
            return "video".equalsIgnoreCase(value) ? VIDEO : IMAGE;
        }

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

}
