/*
 * Sets the title of one photo or video with a PUT request, taking the text from the Media object
 * given.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

/**
 * Sets the title of one photo or video (PUT /media/{url}/title).
 */
public class MediaSetTitleStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Media media;

    public MediaSetTitleStrategy(User user, Media media) {
        super(user);
        this.media = media;
    }

    @Override
    protected String getMethod() {
        return METHOD_PUT;
    }

    @Override
    protected String getRequestPath() {
        return "/media/" + mediaId(media) + "/title";
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // Null becomes "", so the parameter is always sent and the title is cleared instead of
        // being dropped.
        api.getParameters().put("title", media.getTitle() == null ? "" : media.getTitle());
    }

}
