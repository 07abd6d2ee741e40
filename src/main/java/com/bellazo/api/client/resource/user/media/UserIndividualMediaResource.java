package com.bellazo.api.client.resource.user.media;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * <p>
 * Interact with a single media object identifier.
 * </p>
 *
 * <p>
 * The following endpoint operations are supported:
 * </p>
 *
 * <ul>
 * <li>{@code GET /users/{user-identifier}/media/{media-identifier}} (OAuth2) -
 * Get a media item.</li>
 * <li>{@code PUT /users/{user-identifier}/media/{media-identifier}} (OAuth2) -
 * Edit a media item.</li>
 * <li>{@code DELETE /users/{user-identifier}/media/{media-identifier}} (OAuth2)
 * - Delete a media item.</li>
 * </ul>
 *
 */
public class UserIndividualMediaResource extends BaseOAuthResource {

    /**
     * <p>
     * Construct an individual media resource for a specific media.
     * </p>
     *
     * @param client
     *            The API client to use when interacting with the resource.
     * @param mediaIdentifier
     *            The identifier for the media item to interact with.
     */
    public UserIndividualMediaResource(Client client, MediaIdentifier mediaIdentifier) {
        // Both the owner and the media identifier are needed to build the path. A media identifier
        // with a null owner fails here, not at request time.
        super(client, "users/" + mediaIdentifier.getOwner().getIdentifier() + "/media/" + mediaIdentifier.getIdentifier());
    }

    /**
     * <p>
     * Get the media item and return it's results.
     * </p>
     *
     * @throws ApiException
     *             If an error occurs while getting the media item.
     * @return The media item on success, exception otherwise.
     */
    public Media get() throws ApiException {
        try {
            // Asking Jersey for a typed entity makes any status of 300 or above raise
            // UniformInterfaceException. That exception carries the response, so the status can be
            // mapped.
            return rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(Media.class);
        } catch (UniformInterfaceException uie) {
            // This catch has to stay ahead of the general Exception catch. Java rejects a subclass
            // catch that comes after its superclass.
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    /**
     * <p>
     * Get the media item and return it's results.
     * </p>
     *
     * @throws ApiException
     *             If an error occurs while getting the media item.
     * @return The media item on success, exception otherwise.
     */
    public Media get(MultivaluedMap<String, String> queryParameters) throws ApiException {
        try {
            // Same as get(), except the given parameters are added to the query string first.
            return rootResource.queryParams(queryParameters).accept(MediaType.APPLICATION_JSON_TYPE).get(Media.class);
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    /**
     * <p>
     * Update the current media with the media info passed in.
     * </p>
     *
     * @param media
     *            The media contains parameters to update.
     * 
     * @return Media. The updated media
     */
    public Media update(Media media) {
        try {
            // The request body is sent as JSON and the updated media is read back. There is no
            // throws clause, so the mapped exceptions must be unchecked.
            return rootResource.type(MediaType.APPLICATION_JSON_TYPE).accept(MediaType.APPLICATION_JSON_TYPE).put(Media.class, media);
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    /**
     * <p>
     * Delete the current media identified by this resource.
     * </p>
     *
     * @throws ApiException
     *             If an error occurs while deleting the media.
     */
    public void delete() {
        try {
            // No response body is read; success is shown only by no exception being thrown.
            rootResource.delete();
        } catch (UniformInterfaceException uie) {
            throw mapException(uie);
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

}
