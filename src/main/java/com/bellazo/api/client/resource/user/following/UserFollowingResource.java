package com.bellazo.api.client.resource.user.following;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;

/**
 * <p>
 * Interact with the following resource for a specific user. This resource
 * is rooted at the users that a user is following.
 * </p>
 *
 * <p>
 * Resource path:
 * </p>
 *
 * <ul>
 * <li><b>{@code /users/{user-identifier}/following}</b> (OAuth2) - The users
 * that the given user is following.</li>
 * </ul>
 *
 */
public class UserFollowingResource extends BaseOAuthResource {

    /**
     * <p>
     * Construct a user following resource for a specific user.
     * </p>
     *
     * @param client          The API client to use when interacting with the
     *                        resource.
     * @param userIdentifier  The user that you want to retrieve the following
     *                        for.
     */
    public UserFollowingResource(Client client, UserIdentifier userIdentifier) {
        // The identifier goes into the path as it is, with no encoding. A null userIdentifier
        // throws NullPointerException before the base resource is set up.
        super(client, "users/" + userIdentifier.getIdentifier() + "/following");
    }

}
