/*
 * An ArrayList that is built with the given Media already added as its only element. It keeps both
 * that Media and the CacheManager in final fields.
 */
package com.bellazo.android.commons.cache;

import com.bellazo.api.client.model.user.media.Media;

import java.util.ArrayList;

/**
 * List holding a single Media object.
 */
@SuppressWarnings("serial")
class SingleMediaList extends ArrayList<Media> {

    @SuppressWarnings("unused")
    final CacheManager cacheManager;
    final Media media;

    SingleMediaList(CacheManager cacheManager, Media media) {
        super();
        this.cacheManager = cacheManager;
        this.media = media;
        this.add(this.media);
    }

}
