/*
 * Tells the server that a named offer has been seen. It sends a POST whose path carries the
 * encoded user name and offer, with no parameters and no reply parsing of its own.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.User;

/**
 * Marks an offer as seen by the user (POST /user/{username}/offer/{offer}).
 */
public class UserOfferSetViewedStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private String offer;

    public UserOfferSetViewedStrategy(User user, String offer) {
        super(user);
        this.offer = offer;
    }

    @Override
    protected String getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getRequestPath() {
        // The offer is encoded as a single segment, so a "/" inside it becomes "%2F".
        return "/user/" + encode(user.getUsername()) + "/offer/" + encode(offer);
    }

}
