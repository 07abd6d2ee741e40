/*
 * Creates an album for one user by posting the Album as JSON to users/{id}/albums, and returns the
 * Album the server sends back. An HTTP error status is turned into ApiException through
 * mapException, and any other failure through createSpecificApiException.
 */
package com.bellazo.api.client.resource.user.album;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import javax.ws.rs.core.MediaType;

public class UserAlbumCreateResource extends BaseOAuthResource {

	public UserAlbumCreateResource(Client client, UserIdentifier userid) {
		super(client, "users/" + userid.getIdentifier() + "/albums");
	}

	public Album create( Album album ) throws ApiException {
		try {
			return rootResource
					.type(MediaType.APPLICATION_JSON_TYPE)
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.post(Album.class, album);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}		
	}
}
