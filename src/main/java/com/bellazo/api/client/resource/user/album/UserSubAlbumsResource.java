package com.bellazo.api.client.resource.user.album;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.generic.GenericTypeDataList;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Lists the sub-albums at "users/{owner}/albums/{identifier}/albums".
 */
public class UserSubAlbumsResource extends BaseOAuthResource {
	public UserSubAlbumsResource(Client client, AlbumIdentifier album) {
		// the album identifier must have its owner set
		super(client, "users/" + album.getOwner().getIdentifier() + "/albums/" + album.getIdentifier() + "/albums");
	}

	/**
	 * Description: Get the sub-albums of the specified album.
	 *
	 * Returns a list of {@link Album} objects, or throws an {@link ApiException} if
	 * an error occured, such as the album or user not existing or the OAuth
	 * authentication failing.
	 */
	public List<Album> get() throws ApiException {
		try {
			// The anonymous GenericType subclass keeps GenericTypeDataList<Album> at runtime so
			// Jersey can unmarshal the list.
			GenericTypeDataList<Album> genTypeData = rootResource
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.get(new GenericType<GenericTypeDataList<Album>>(){});
			return genTypeData.getAlbums();

		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	/**
	 * Description: Get the sub-albums of the specified album, with the given query parameters.
	 *
	 * Returns a list of {@link Album} objects, or throws an {@link ApiException} if
	 * an error occured, such as the album or user not existing or the OAuth
	 * authentication failing.
	 */
	public List<Album> get( MultivaluedMap<String, String> params) throws ApiException {
		try {
			// The params apply to this request only. rootResource is not reassigned, so later
			// calls start without them.
			GenericTypeDataList<Album> genTypeData = rootResource
					.queryParams(params)
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.get(new GenericType<GenericTypeDataList<Album>>(){});
			return genTypeData.getAlbums();

		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}
}
