/*
 * Holds an album's detail URL and HTML include text; Album reads and writes the detail URL through
 * its own url accessors.
 */
package com.bellazo.api.client.model.user.album;

public class AlbumLinkCodes {
    private String detailUrl;
    private String htmlInclude;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getHtmlInclude() {
        return (htmlInclude);
    }

    public void setHtmlInclude(String htmlInclude) {
        this.htmlInclude = htmlInclude;
    }
}
