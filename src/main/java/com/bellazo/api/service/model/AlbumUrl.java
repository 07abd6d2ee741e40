/*
 * Serializable holder of a single string, an album's share link, which is set and read through its
 * accessor pair.
 */
package com.bellazo.api.service.model;

import java.io.Serializable;

/** The public link of an album. */
public class AlbumUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


}
