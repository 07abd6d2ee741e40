/*
 * Shares one photo or video by passing its share path, with the message, to the share call of the
 * base class.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

/**
 * Shares one photo or video to the named services with a message (POST /media/{url}/share).
 */
public class MediaShareStrategy extends BaseShareStrategy {

    private static final long serialVersionUID = 1L;

    private User user;
    private Media media;

    public MediaShareStrategy(User user, Media media, String message) {
        super(message);
        this.user = user;
        this.media = media;
    }

    @Override
    protected void executeInternal() throws Exception {
        // The media URL is encoded so that it forms one path segment before "/share".
        share(user, "/media/" + UserStrategy.encode(media.getUrl()) + "/share");
    }

    @Override
    public void deserializeXML() {
    }

    @Override
    public String cacheCode() {
        // The cache key depends only on the media URL and the message, not on the user.
        return md5(media.getUrl() + "/share/" + message);
    }

}
