/*
 * Changes one album's privacy. The album is addressed through albumId, using the signed-in user's
 * name and albumPath. preExecute sends the privacy as "public" or "private", plus a password when
 * one is given. parseContent then overwrites both fields from the reply, so the getters report
 * what the server stored rather than what was asked for.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.Album;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the privacy and password of one album (PUT /album/{owner/path}/privacy).
 */
public class UpdatePrivacySettingsStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private String albumPath;
    private Album.Privacy privacy;
    private String password;

    public UpdatePrivacySettingsStrategy(User user, String albumPath, Album.Privacy privacy, String password) {
        super(user);
        this.albumPath = albumPath;
        this.privacy = privacy;
        this.password = password;
    }

    public Album.Privacy getPrivacy() {
        return privacy;
    }

    public String getPassword() {
        return password;
    }

    @Override
    protected String getMethod() {
        return METHOD_PUT;
    }

    @Override
    protected String getRequestPath() {
        return "/album/" + albumId(user.getUsername(), albumPath) + "/privacy";
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        // privacy must be non-null here; Privacy.toString gives the lower-case name, so PRIVATE is
        // sent as "private".
        api.getParameters().put("privacy", privacy.toString());
        // Without a password the parameter is left out entirely rather than sent empty.
        if (password != null) {
            api.getParameters().put("password", password);
        }
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONObject json = (JSONObject) content;
        // Any value other than "private" (in any case) reads back as PUBLIC.
        privacy = Album.Privacy.fromString(json.getString("privacy"));
        // isNull is also true when the key is absent, so both a JSON null and a missing field
        // clear the password.
        password = json.isNull("password") ? null : json.optString("password", null);
    }

}
