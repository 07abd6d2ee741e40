/*
 * Moves one photo or video into another album with a POST request, optionally renaming it, and
 * replaces the Media object with the one in the reply.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.Media;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves one photo or video to another album of its owner, optionally under a new name (POST /media/{url}/move).
 */
public class MoveMediaStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Media media;
    /**
     * Kept as a path string, not as an Album object.
     */
    private String destinationAlbum;
    private String newName;

    public MoveMediaStrategy(User user, Media media) {
        super(user);
        this.media = media;
    }

    /** The destination album (sent as its path). */
    public void setDestinationAlbum(Album destinationAlbum) {
        // Only the path is stored, so later changes to the Album object are not seen. A null album
        // throws NullPointerException here.
        this.destinationAlbum = destinationAlbum.getPath();
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    /** The media as it is after the move. */
    public Media getMedia() {
        return media;
    }

    @Override
    protected String getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getRequestPath() {
        return "/media/" + mediaId(media) + "/move";
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // A null destination is dropped when the body is encoded, so no "album" parameter is sent.
        api.getParameters().put("album", destinationAlbum);
        // "name" is sent only when a new name was set.
        if (newName != null) {
            api.getParameters().put("name", newName);
        }
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        // Replaces the Media object given to the constructor, so getMedia reflects the server's
        // view after the move.
        media = parseMedia((JSONObject) content);
    }

}
