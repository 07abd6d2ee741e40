package com.bellazo.api.client.resource.user.album;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.generic.GenericTypeDataList;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Lists the albums at "users/{identifier}/albums".
 */
public class UserAlbumsResource extends BaseOAuthResource {
	public UserAlbumsResource(Client client, UserIdentifier userId) {
		super(client, "users/" + userId.getIdentifier() + "/albums");
	}

	/**
	 * Description: Get the albums from the specified user.
	 *
	 * Returns a list of {@link Album} objects, or throws an {@link ApiException} if
	 * an error occured, such as the user not existing or the OAuth
	 * authentication failing.
	 */
	public List<Album> get() throws ApiException {
		try {
			// The anonymous GenericType subclass keeps the full generic type at runtime, so Jersey
			// can unmarshal GenericTypeDataList<Album>. A plain class literal would lose the Album
			// parameter.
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
	 * Description: Get the albums from the specified user, with the given query parameters.
	 *
	 * Returns a list of {@link Album} objects, or throws an {@link ApiException} if
	 * an error occured, such as the user not existing or the OAuth
	 * authentication failing.
	 */
	public List<Album> get( MultivaluedMap<String, String> params) throws ApiException {
		try {
			// queryParams returns a new builder. The params apply to this request only and
			// rootResource is unchanged, so later calls start without them.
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
