/*
 * Reads the privacy setting and password of one album, named by its path, with a GET request.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the privacy and password of one album (GET /album/{owner/path}/privacy).
 */
public class PrivacySettingsStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private String albumPath;
    /**
     * Built from the reply's "privacy" text through Album.Privacy.fromString.
     */
    private Album.Privacy privacy;
    private String password;

    public PrivacySettingsStrategy(User user, String albumPath) {
        super(user);
        this.albumPath = albumPath;
    }

    public Album.Privacy getPrivacy() {
        return privacy;
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/album/" + albumId(user.getUsername(), albumPath) + "/privacy";
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONObject json = (JSONObject) content;
        // Required: getString throws JSONException when "privacy" is missing.
        privacy = Album.Privacy.fromString(json.getString("privacy"));
        // isNull is true both for a missing key and for a JSON null, so either case gives a null
        // password.
        password = json.isNull("password") ? null : json.optString("password", null);
    }

}
