/*
 * Sends a DELETE request that unlinks a sharing service from the user's account. The user's name
 * and the service name are each passed through encode to build the path, and the class adds no
 * parameters or reply parsing of its own.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.User;

/**
 * Unlinks one sharing service from the account (DELETE /user/{username}/share/{service}).
 */
public class ShareConnectionDeleteStrategy extends UserStrategy {

    private static final long serialVersionUID = 1L;

    private String serviceName;

    public ShareConnectionDeleteStrategy(User user, String serviceName) {
        super(user);
        this.serviceName = serviceName;
    }

    @Override
    protected String getMethod() {
        return METHOD_DELETE;
    }

    @Override
    protected String getRequestPath() {
        // Each segment is encoded on its own, so a service name containing "/" becomes "%2F" and
        // stays a single path segment.
        return "/user/" + encode(user.getUsername()) + "/share/" + encode(serviceName);
    }

}
