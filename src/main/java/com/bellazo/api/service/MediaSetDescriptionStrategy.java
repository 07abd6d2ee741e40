/*
 * Sets the description of one photo or video with a PUT request, taking the text from the Media
 * object given.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;

/**
 * Sets the description of one photo or video (PUT /media/{url}/description).
 */
public class MediaSetDescriptionStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Media media;

    public MediaSetDescriptionStrategy(User user, Media media) {
        super(user);
        this.media = media;
    }

    @Override
    protected String getMethod() {
        return METHOD_PUT;
    }

    @Override
    protected String getRequestPath() {
        return "/media/" + mediaId(media) + "/description";
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // Null becomes "", so a missing description is sent as empty and clears the stored one
        // instead of being dropped.
        api.getParameters().put("description", media.getDescription() == null ? "" : media.getDescription());
    }

}
