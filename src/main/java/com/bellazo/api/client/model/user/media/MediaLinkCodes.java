/*
 * Groups four strings that the API gives for a media item: a detail URL, an image URL, and HTML
 * and BBCode include snippets. The class only stores them and checks nothing, so any field never
 * set reads back as null.
 */
package com.bellazo.api.client.model.user.media;

public class MediaLinkCodes {
    private String detailUrl;
    private String imageUrl;
    private String htmlInclude;
    private String bbcodeInclude;

    public String getDetailUrl() {
        return detailUrl;
    }
    public void setDetailUrl(String url) {
        this.detailUrl = url;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String url) {
        this.imageUrl = url;
    }
    public String getHtmlInclude() {
        return htmlInclude;
    }
    public void setHtmlInclude(String html) {
        this.htmlInclude = html;
    }
    public String getBbcodeInclude() {
        return bbcodeInclude;
    }
    public void setBbcodeInclude(String include) {
        this.bbcodeInclude = include;
    }
}
