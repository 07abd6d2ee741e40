package com.bellazo.android;

import java.util.LinkedList;

/** A device album's photo full screen: as FullScreenOfGalleryImage, paged through the photos of the album AlbumDetailsActivity shows. */
public class FullScreenOfAlbumImage extends FullScreenOfGalleryImage {
    @Override
    LinkedList<String> images() {
        return AlbumDetailsActivity.images;
    }
}
