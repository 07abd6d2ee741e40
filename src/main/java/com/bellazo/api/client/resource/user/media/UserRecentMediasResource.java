package com.bellazo.api.client.resource.user.media;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.generic.GenericTypeDataList;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * <p>
 * Interact with the recent media resource for a specific user.
 * </p>
 *
 * <p>
 * The following endpoint operations are supported:
 * </p>
 *
 * <ul>
 * <li>{@code GET /users/{user-identifier}/media} (OAuth2) - Get most recent
 * medias from user.</li>
 * </ul>
 *
 */
public class UserRecentMediasResource extends BaseOAuthResource {

    /**
     * <p>
     * Construct a recent media resource for a specific user.
     * </p>
     *
     * @param client
     *            The API client to use when interacting with the resource.
     * @param userIdentifier
     *            The user that you want to retrieve the recent medias for.
     */
    public UserRecentMediasResource(Client client, UserIdentifier userIdentifier) {
        // The identifier is put into the path as it is. A null userIdentifier throws
        // NullPointerException here.
        super(client, "users/" + userIdentifier.getIdentifier() + "/media");
    }

    /**
     * <p>
     * Get all recent media associated with the user.
     * </p>
     *
     * @return The list of recency for the user.
     * @throws ApiException
     *             If an error occurs whlie getting the recent medias.
     */
    public List<Media> get() throws ApiException {
        try {
            // The anonymous GenericType subclass keeps the generic argument at runtime, so the
            // wrapper is read with Media as its element type despite erasure.
            GenericTypeDataList<Media> genTypeData = rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(
                    new GenericType<GenericTypeDataList<Media>>() {
            });
            // The service replies with a wrapper object, not a bare list. Only its media list is
            // returned.
            return genTypeData.getMedia();
        } catch (UniformInterfaceException uie) {
            // Must stay before the general catch so the HTTP status reaches mapException.
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    /**
     * <p>
     * Get all recent media associated with the user.
     * </p>
     *
     * @return The list of recency for the user.
     * @throws ApiException
     *             If an error occurs while getting the recent medias.
     */
    public List<Media> get(MultivaluedMap<String, String> queryParameters) throws ApiException {
        try {
            // Same as get(), with the given parameters added to the query string.
            GenericTypeDataList<Media> genTypeData = rootResource.queryParams(queryParameters).accept(MediaType.APPLICATION_JSON_TYPE).get(
                    new GenericType<GenericTypeDataList<Media>>() {
            });
            return genTypeData.getMedia();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

}
