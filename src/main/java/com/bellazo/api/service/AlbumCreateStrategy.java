/*
 * Creates a sub-album with a given name under a parent album of the user, then reads the new album
 * from the reply. Set the name before the strategy is executed.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a sub-album in a parent album (POST /album/{owner/parent}, name).
 */
public class AlbumCreateStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    /**
     * Its path is joined to the user's name through albumId to form the request path.
     */
    private Album parent;
    private String newAlbumName;
    private Album album;

    public AlbumCreateStrategy(User user, Album parent) {
        super(user);
        this.parent = parent;
    }

    public void setNewAlbumName(String newAlbumName) {
        this.newAlbumName = newAlbumName;
    }

    /** The album made. */
    public Album getAlbum() {
        return album;
    }

    @Override
    protected String getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getRequestPath() {
        return "/album/" + albumId(user.getUsername(), parent.getPath());
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // Runs after super.preExecute so that it adds to the parameters set there. A null name is
        // dropped when the form body is encoded.
        api.getParameters().put("name", newAlbumName);
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        // The reply must be a JSON object; any other value fails the cast.
        album = parseAlbum((JSONObject) content);
    }

}
