package com.bellazo.api.client.resource.user.followers;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;

/**
 * <p>
 * Interact with the followers resource for a specific user. This resource
 * is rooted at the users that follow a user.
 * </p>
 *
 * <p>
 * Resource path:
 * </p>
 *
 * <ul>
 * <li><b>{@code /users/{user-identifier}/followers}</b> (OAuth2) - The
 * followers of a user.</li>
 * </ul>
 *
 */
public class UserFollowersResource extends BaseOAuthResource {

    /**
     * <p>
     * Construct a user followers resource for a specific user.
     * </p>
     *
     * @param client          The API client to use when interacting with the
     *                        resource.
     * @param userIdentifier  The user that you want to retrieve the followers
     *                        for.
     */
    public UserFollowersResource(Client client, UserIdentifier userIdentifier) {
        // The identifier is put into the path as it is, with no encoding. A null userIdentifier
        // throws NullPointerException here, before the base constructor runs.
        super(client, "users/" + userIdentifier.getIdentifier() + "/followers");
    }


}
