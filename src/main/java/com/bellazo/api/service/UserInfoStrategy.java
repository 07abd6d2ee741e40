/*
 * Reads one user's account details while signed in as another. asUser goes to UserStrategy and
 * signs the request, while forUser names the path and is filled in place by parseContent, so the
 * caller's own object sees the results.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the account of a user (GET /user/{username}): premium, public, storage and picture counts, album URL.
 */
public class UserInfoStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private User forUser;

    public UserInfoStrategy(User asUser, User forUser) {
        super(asUser);
        this.forUser = forUser;
    }

    /** The user the information is for, filled in. */
    public User getUser() {
        return forUser;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/user/" + encode(forUser.getUsername());
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONObject json = (JSONObject) content;
        // The only required field. Without it getString throws before any later field is set, so
        // those keep their earlier values.
        forUser.setUsername(json.getString("username"));
        forUser.setAlbumUrl(json.optString("album_url", null));
        // Flags arrive as numbers: any non-zero value, such as 2, is true, and an absent field is
        // false.
        forUser.setPremium(json.optInt("premium", 0) != 0);
        forUser.setPublic(json.optInt("public", 0) != 0);
        // Absent counts become 0.
        forUser.setMegabytesAllowed(json.optInt("megabytes_allowed", 0));
        forUser.setMegabytesUsed(json.optInt("megabytes_used", 0));
        // Stored as the decimal text of the number, so an absent field becomes "0".
        forUser.setPreferredPictureSize(String.valueOf(json.optInt("preferred_picture_size", 0)));
        forUser.setTotalPictures(json.optInt("total_pictures", 0));
    }

}
