/*
 * Holds one image's URL, which is fixed at construction, together with its open data stream, name,
 * extension and size category. ImageService creates it and sets the stream on load, then replaces
 * it on refresh, so the stream returned by getImageDataStream can change between calls.
 */
package com.bellazo.api.client.service.image;

import java.io.InputStream;

public class PbImage {

    private InputStream imageDataStream;

    private String imageName;

    private String imageExtention;

    private String imageUrl;

    /**
     * Protected, so instances come from this package or from subclasses.
     */
    protected PbImage(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private ImageService.ImageSize imageSize;

    public ImageService.ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(final ImageService.ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public InputStream getImageDataStream() {
        return imageDataStream;
    }

    public void setImageDataStream(final InputStream imageDataStream) {
        this.imageDataStream = imageDataStream;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(final String imageName) {
        this.imageName = imageName;
    }

    public String getImageExtention() {
        return imageExtention;
    }

    public void setImageExtention(final String imageExtention) {
        this.imageExtention = imageExtention;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
}
