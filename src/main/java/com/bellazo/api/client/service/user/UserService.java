package com.bellazo.api.client.service.user;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.resource.user.UserCreateResource;
import com.bellazo.api.client.resource.user.UserResource;
import com.bellazo.api.client.service.BaseService;

import java.util.Date;
import java.util.List;

/**
 * User lookup, registration and deletion. Each call builds a fresh resource from the shared
 * client.
 */
public class UserService extends BaseService {

    public UserService(final Client client) {
        super(client);
    }

    /**
     * Fetch user information based on id.
     * 
     * @param id
     *            ID of the user
     * @return user's information
     */
    public User findById(final Long id) {
        // The numeric id and the username form of ClientUserIdentifier address the same user
        // resource by different keys.
        return new UserResource(client, new ClientUserIdentifier(id)).get();
    }

    /**
     * Fetch user information based on username
     * 
     * @param username
     *            Username of the user
     * @return user's information
     */
    public User findByUsername(final String username) {
        return new UserResource(client, new ClientUserIdentifier(username)).get();
    }

    /**
     * @param username
     *            Username of the user
     * @param associations
     *            List of associations to return with the user
     * @return user's information
     */
    public User findByUsername(final String username, final List<String> associations) {
        // The association names are passed to the resource as given; this method does not validate
        // them.
        return new UserResource(client, new ClientUserIdentifier(username)).get(associations);
    }

    /**
     * @param username
     *            Username of the user
     * @param association
     *            Association to return with the user
     * @return user's information
     */
    public User findByUsername(final String username, final String association) {
        return new UserResource(client, new ClientUserIdentifier(username)).get(association);
    }

    /**
     * Register a new user account on the service.
     * 
     * @param email
     *            e-mail address of the new user
     * @param password
     *            password of the new user
     * @param birthdate
     *            birth date required for registration
     * @param gender
     *            gender required for registration
     * @param country
     *            country of the user required for registration
     * @param zipcode
     *            code for the user required for registration
     * @param autoselect
     *            passed on to the registration request
     * @return information about the registered user
     */
    public ClientUserIdentifier register(final String email, final String password, final Date birthdate,
            final String gender, final String country, final String zipcode, final boolean autoselect) {
        // All registration fields are handed straight to the create resource. No field is checked
        // or normalised here.
        return new UserCreateResource(client).register(email, password, birthdate, gender, country, zipcode,
                autoselect);
    }

    /**
     * Register a new user account on the service.
     * 
     * @param email
     *            e-mail address of the new user
     * @param password
     *            password of the new user
     * @param birthdate
     *            birth date required for registration
     * @param gender
     *            gender required for registration
     * @param country
     *            country of the user required for registration
     * @param zipcode
     *            code for the user required for registration
     * @param autoselect
     *            passed on to the registration request
     * 
     * @return information about the registered user
     */
    public ClientUserIdentifier registerInAndroid(final String email, final String password, final Date birthdate,
            final String gender, final String country, final String zipcode, final boolean autoselect) {
        // Same arguments as register, but routed to the resource's separate registerInAndroid
        // call.
        return new UserCreateResource(client).registerInAndroid(email, password, birthdate, gender, country, zipcode,
                autoselect);
    }

    /**
     * Delete the user based on identifier.
     * 
     * @param userIdentifier
     *            identifier for the user to delete.
     * @param deleteIfHasMedia
     *            whether to delete the user even if the user has media
     */
    public void delete(final UserIdentifier userIdentifier, final Boolean deleteIfHasMedia) {
        // The Boolean is passed through as is, so null reaches the resource unchanged.
        new UserResource(client, userIdentifier).delete(deleteIfHasMedia);
    }

}
