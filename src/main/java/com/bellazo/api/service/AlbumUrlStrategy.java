/*
 * Fetches the public link of one album with a GET request and stores it in an AlbumUrl.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.AlbumUrl;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the public link of an album (GET /album/{owner/path}/url).
 */
public class AlbumUrlStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private Album album;
    /**
     * Null until a reply has been parsed.
     */
    private AlbumUrl albumUrl;

    public AlbumUrlStrategy(User user, Album album) {
        super(user);
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    public AlbumUrl getAlbumUrl() {
        return albumUrl;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/album/" + albumId(user.getUsername(), album.getPath()) + "/url";
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        albumUrl = new AlbumUrl();
        // getString throws JSONException when the reply has no "url" key. The reply must be a JSON
        // object.
        albumUrl.setShareUrl(((JSONObject) content).getString("url"));
    }

}
