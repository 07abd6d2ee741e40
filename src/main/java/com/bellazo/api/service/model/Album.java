/*
 * Plain serializable model of an album, filled by UserStrategy.parseAlbum. Privacy is a two-valued
 * enum whose text form matches the lower-case strings used in requests and replies. isEmpty is
 * judged from the server's counts rather than from the loaded lists.
 */
package com.bellazo.api.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An album: its path (the owner's username, then sub-album names joined by "/"), privacy, counts, sub-albums and the media of the page fetched. */
public class Album implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    private String username;
    /**
     * Defaults to PUBLIC, matching what parseAlbum assumes when the reply omits privacy.
     */
    private Privacy privacy = Privacy.PUBLIC;
    /**
     * parseAlbum never sets this, so it holds only what callers put here.
     */
    private String password;
    private int photoCount;
    private int videoCount;
    private int subalbumCount;
    /**
     * Both lists start empty rather than null, so parsers can append straight away; the setters
     * can replace them.
     */
    private List<Album> subalbums = new ArrayList<Album>();
    private List<Media> media = new ArrayList<Media>();

    public Album() {
    }

    /** An album of the user's at the path. */
    public Album(String path, String username) {
        this.path = path;
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getSubalbumCount() {
        return subalbumCount;
    }

    public void setSubalbumCount(int subalbumCount) {
        this.subalbumCount = subalbumCount;
    }

    public List<Album> getSubalbums() {
        return subalbums;
    }

    public void setSubalbums(List<Album> subalbums) {
        this.subalbums = subalbums;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    /** No photos, videos or sub-albums. */
    public boolean isEmpty() {
        // Uses the counts, not the lists, so an album whose media page was never loaded can still
        // be non-empty; 0 photos, 2 videos and 0 sub-albums gives false.
        return photoCount + videoCount + subalbumCount == 0;
    }

    public enum Privacy {
        PUBLIC, PRIVATE;

        public static Privacy fromString(String value) {
            // Only "private", in any case, gives PRIVATE; null, unknown text and "public" all give
            // PUBLIC.
            return "private".equalsIgnoreCase(value) ? PRIVATE : PUBLIC;
        }

        @Override
        public String toString() {
            // Lower-case, such as "private", so fromString(toString()) returns the same constant
            // and the text can be sent as a request parameter.
            return name().toLowerCase();
        }
    }

}
