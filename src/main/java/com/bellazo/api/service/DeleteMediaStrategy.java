/*
 * Deletes one photo or video with a DELETE request on the path built from the media's id.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

/**
 * Deletes one photo or video (DELETE /media/{url}).
 */
public class DeleteMediaStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Media media;

    public DeleteMediaStrategy(User user, Media media) {
        super(user);
        this.media = media;
    }

    @Override
    protected String getMethod() {
        return METHOD_DELETE;
    }

    @Override
    protected String getRequestPath() {
        return "/media/" + mediaId(media);
    }

}
