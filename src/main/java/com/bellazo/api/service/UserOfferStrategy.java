/*
 * Fetches the offer pending for the signed-in user and stores it on that same User object, which
 * getUserInfo returns after the request.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.User;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the offer waiting for the user, if any (GET /user/{username}/offer).
 */
public class UserOfferStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    public UserOfferStrategy(User user) {
        super(user);
    }

    /** The user, with the offer waiting (or null) set. */
    public User getUserInfo() {
        // Returns the instance given to the constructor, with whatever parseContent set on it.
        return user;
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/user/" + encode(user.getUsername()) + "/offer";
    }

    @Override
    protected void parseContent(Object content) throws APIException, JSONException {
        JSONObject json = (JSONObject) content;
        // isNull is true both for an absent key and for a JSON null, so either case clears any
        // offer held from an earlier call.
        user.setOffer(json.isNull("offer") ? null : json.optString("offer", null));
    }

}
