/*
 * Updates or deletes one existing album at users/{owner}/albums/{album}. update sends a PUT with
 * the Album as JSON and returns the server's copy; delete sends a DELETE with no body. Both route
 * a UniformInterfaceException through mapException and any other failure through
 * createSpecificApiException.
 */
package com.bellazo.api.client.resource.user.album;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import javax.ws.rs.core.MediaType;

public class UserAlbumUpdateResource extends BaseOAuthResource {
	public UserAlbumUpdateResource(Client client, AlbumIdentifier albumid) {
		// The owner must be set on the album identifier, or building the path throws before any
		// request is made.
		super(client, "users/" + albumid.getOwner().getIdentifier() + "/albums/" + albumid.getIdentifier());
	}

	public Album update( Album album ) throws ApiException {
		try {
			return rootResource
					.type(MediaType.APPLICATION_JSON_TYPE)
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.put(Album.class, album);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	public void delete() throws ApiException {
		try {
			rootResource.delete();
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}
}
