/*
 * Holds a URL and a pixel size; only the URL has a getter and setter, and width and height have
 * none in this class.
 */
package com.bellazo.android.model;

/**
 * An image file on the server: its URL and pixel size, as the GraphQL image fields give them.
 */
public final class SizedImageFile {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
