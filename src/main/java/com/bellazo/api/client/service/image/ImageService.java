/*
 * Opens an image through its URL and sorts requested dimensions into a size category.
 * loadImageFromUrl wraps the URL in a PbImage and attaches a buffered stream opened by
 * openUrlStream. refreshUrlStream closes that stream and attaches a fresh one, so the data can be
 * read again from the start. getImageSizeEnum checks the requested width and height against the
 * per-size limits held in the two arrays.
 */
package com.bellazo.api.client.service.image;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.service.BaseService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageService extends BaseService {

    /**
     * Buffer size in bytes for the stream wrapped around each URL connection.
     */
    private static final int BUFFER_IO_SIZE = 8000;

    /**
     * Limits for the non-final ImageSize values, indexed like ImageSize.values(); the final size
     * gets no entry because it takes anything larger.
     */
    int[] serverImageWidths = {150 };

    int[] serverImageHeights = {150 };

    public ImageService(final Client client) {
        super(client);
    }

    /**
     * Loads an image from the specified server url
     * 
     * @param serverImageUrl
     * @param width
     * @param height
     * @return
     * @throws MalformedURLException
     * @throws IOException
     */
    public PbImage loadImageFromUrl(final String serverImageUrl, final Integer width, final Integer height)
            throws MalformedURLException, IOException {
        final PbImage image = new PbImage(serverImageUrl);
        image.setImageDataStream(this.openUrlStream(image));
        return image;
    }

    /**
     * Refresh the data stream from a UrlStream.
     * 
     * @param image
     * @throws MalformedURLException
     * @throws IOException
     */
    public void refreshUrlStream(final PbImage image) throws MalformedURLException, IOException {
        // Errors from closing are ignored, so a stream that has already failed can still be
        // replaced by a new one.
        if (image.getImageDataStream() != null) {
            try {
                image.getImageDataStream().close();
            } catch (final IOException ex) {

            }
        }
        image.setImageDataStream(this.openUrlStream(image));
    }

    public ImageSize getImageSizeEnum(final int width, final int height) {
        int decision = -1;
        boolean found = false;
        final int listSize = ImageSize.values().length;
        // Takes the first size whose limits cover both dimensions; with the 150 limits, 100x120
        // gives THUMBNAIL, while 200x100 fails on width and falls through to FULLSIZED.
        for (int itr = 0; itr < listSize - 1; itr++) {
            if (serverImageWidths[itr] >= width && serverImageHeights[itr] >= height) {
                decision = itr;
                found = true;
                break;
            }
        }

        if (!found) {
            decision = listSize - 1;
        }

        return ImageSize.values()[decision];
    }

    /*
     * Private utilities
     */

    private BufferedInputStream openUrlStream(final PbImage image) throws MalformedURLException, IOException {
        final URL url = new URL(image.getImageUrl());
        return new BufferedInputStream(url.openStream(), ImageService.BUFFER_IO_SIZE);
    }

    public static enum ImageSize {
        THUMBNAIL,
        FULLSIZED
    }

}
