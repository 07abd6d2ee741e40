/*
 * Deletes one album of the user with a DELETE request; success is recorded only when a reply
 * reaches parseContent.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes an album with its media and sub-albums (DELETE /album/{owner/path}).
 */
public class AlbumDeleteStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Album album;
    /**
     * Stays false until parseContent runs.
     */
    private boolean successful;

    public AlbumDeleteStrategy(User user, Album album) {
        super(user);
        this.album = album;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    protected String getMethod() {
        return METHOD_DELETE;
    }

    @Override
    protected String getRequestPath() {
        return "/album/" + albumId(user.getUsername(), album.getPath());
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        // Set for any parsed reply; the content is not looked at.
        successful = true;
    }

}
