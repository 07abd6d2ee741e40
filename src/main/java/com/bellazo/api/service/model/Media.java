/*
 * Serializable model of one photo or video, filled by UserStrategy.parseMedia and sent by
 * UploadStrategy. Besides its plain fields, it derives the album a media item lives in from its
 * browse URL. getAlbumPath takes the part after the "/albums/" segment, and getLocation drops the
 * owner's name from that, leaving the album path. Both throw MalformedURLException when the browse
 * URL is missing or not of that shape.
 */
package com.bellazo.api.service.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;

/** A photo or video: its name (the file name in its album), its album (read from its browse URL), owner, title, description, the URLs of its sizes and its type. */
public class Media implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The first occurrence of this marker in the URL path separates the owner and album from the
     * rest of the path.
     */
    private static final String ALBUMS_SEGMENT = "/albums/";

    private String name;
    private String title;
    private String description;
    private String url;
    private String thumbUrl;
    private String browseUrl;
    private String username;
    /**
     * IMAGE unless set, matching parseMedia's default for a missing type.
     */
    private Type type = Type.IMAGE;
    private Date uploadDate;
    private String enhancedMobileThumbUrl;
    private String enhancedMobileUrl;
    private String mobileVideoUrl;
    /**
     * Public unless set otherwise.
     */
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

    /**
     * The owner's name and the album's path within the owner's albums ("alice/Trips/Beach"; the
     * root album gives "alice/"), read from the browse URL (".../albums/alice/Trips/Beach?view=...").
     */
    public String getAlbumPath() throws MalformedURLException {
        // Without a browse URL nothing can be derived, so this fails with the same exception type
        // as a bad URL.
        if (browseUrl == null) {
            throw new MalformedURLException("No browse URL");
        }
        String path;
        try {
            // Going through URI gives the decoded path without its query, so
            // ".../albums/owner/My%20Trips?view=grid" yields "/albums/owner/My Trips".
            path = new URL(browseUrl).toURI().getPath();
        } catch (URISyntaxException e) {
            // Rewrapped so that callers handle a single exception type.
            throw new MalformedURLException(e.getMessage());
        }
        int albums = path.indexOf(ALBUMS_SEGMENT);
        if (albums < 0) {
            throw new MalformedURLException("Not an album browse URL: " + browseUrl);
        }
        // Takes everything after the marker, so "/albums/owner/My Trips" gives "owner/My Trips".
        return path.substring(albums + ALBUMS_SEGMENT.length());
    }

    /** The album's path within the owner's albums ("/Trips/Beach", the root album "/"). */
    public String getLocation() throws MalformedURLException {
        String albumPath = getAlbumPath();
        int slash = albumPath.indexOf('/');
        // Cuts at the first slash, dropping the owner: "owner/Trips/Beach" gives "/Trips/Beach",
        // and a bare "owner" gives "/".
        String location = slash < 0 ? "/" : albumPath.substring(slash);
        // A trailing slash is trimmed except on the root: "owner/Trips/" gives "/Trips", while
        // "owner/" stays "/".
        return location.length() > 1 && location.endsWith("/") ? location.substring(0, location.length() - 1) : location;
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
            // Only "video", in any case, gives VIDEO; anything else, null included, gives IMAGE.
            return "video".equalsIgnoreCase(value) ? VIDEO : IMAGE;
        }

        @Override
        public String toString() {
            // Lower-case text, which UploadStrategy sends as the upload's "type" parameter.
            return name().toLowerCase();
        }
    }

}
