package com.bellazo.api.client.resource.media;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.resource.BaseResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Represents the resource for getting individual media
 */
public class MediaSearchIndividualResource extends BaseResource {
	
	/**
	 * Default Constructor
	 * 
	 * @param client
	 * @param mediaIdentifier
	 */
	public MediaSearchIndividualResource(Client client, MediaIdentifier mediaIdentifier) {
		// The path is media/<owner id>/<media id>, so mediaIdentifier and its owner must both be
		// non-null.
		super(client, "media/" + mediaIdentifier.getOwner().getIdentifier() + "/" + mediaIdentifier.getIdentifier());
	}
	
	/**
	 * GET media for the individual endpoint
	 * 
	 * @param queryParams
	 * @return Media
	 * @throws ApiException
	 */
	public Media get(MultivaluedMap<String, String> queryParams) throws ApiException {
		try {
			// Jersey throws UniformInterfaceException for an error status. It goes through
			// mapException so the caller gets the matching ApiException subtype. Any other failure
			// is wrapped by createSpecificApiException.
			return this.rootResource.queryParams(queryParams).accept(MediaType.APPLICATION_JSON_TYPE).get(Media.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}
}
