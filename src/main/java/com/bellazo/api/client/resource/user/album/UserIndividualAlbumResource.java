package com.bellazo.api.client.resource.user.album;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.bellazo.api.client.util.AlbumAssociation;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;

/**
 * Reads one album at "users/{owner}/albums/{identifier}".
 */
public class UserIndividualAlbumResource extends BaseOAuthResource {
	public UserIndividualAlbumResource(Client client, AlbumIdentifier album) {
		// the album identifier must have its owner set
		super(client, "users/" + album.getOwner().getIdentifier() + "/albums/" + album.getIdentifier());
	}

	/**
	 * Description: Get the album specified by the given identifier.
	 *
	 * Returns an {@link Album} object, or throws an {@link ApiException} if an error
	 * occured, such as the album or user not existing, or the OAuth
	 * authentication failing.
	 */
	public Album get() throws ApiException {
		try {
			return rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(
					Album.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	/**
	 * Requests stats and/or link codes as associations. With both flags false the list is empty,
	 * and get(List) sends no "a" parameter, just as get() does.
	 */
	public Album get(boolean withStats, boolean withLinkCodes)
			throws ApiException {
		try {
			List<String> assocs = new ArrayList<String>();
			if (withStats) {
				// With both flags true the list holds STATS and then LINK_CODES, and it is joined
				// in that order by buildCommaSepParamList.
				assocs.add(AlbumAssociation.STATS.toString());
			}
			if (withLinkCodes) {
				assocs.add(AlbumAssociation.LINK_CODES.toString());
			}
			return get(assocs);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	public Album get(List<String> associations) throws ApiException {
		// A null or empty list adds nothing. Otherwise the filter is sent with this request only.
		if (associations != null && !associations.isEmpty()) {
			return get(buildCommaSepParamList(associations));
		}

		try {
			return rootResource.accept(MediaType.APPLICATION_JSON_TYPE).get(
					Album.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	public Album get(String association) throws ApiException {

		// Sent as given with this request only, as in the list form.

		try {
			return rootResource.queryParam("a", association).accept(MediaType.APPLICATION_JSON_TYPE).get(
					Album.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}
}
