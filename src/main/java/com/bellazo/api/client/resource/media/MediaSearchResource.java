package com.bellazo.api.client.resource.media;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.generic.GenericTypeDataList;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.resource.BaseResource;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * Easy search for media
 */
public class MediaSearchResource extends BaseResource {

	/**
	 * Constructor
	 * 
	 * @param client
	 */
	public MediaSearchResource(Client client) {
		super(client, "media");
	}
	
	/**
	 * GET media for the search endpoint. No parameters are accepted
	 * 
	 * @return List<Media>
	 * @throws ApiException
	 */
	public List<Media> get() throws ApiException {
		try {
			// Without parameters the endpoint replies with a wrapper object, and the list is taken
			// from its media field.
			GenericTypeDataList<Media> genTypeData = this.rootResource
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.get(new GenericType<GenericTypeDataList<Media>>() {});
			return genTypeData.getMedia();
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}
	
	/**
	 * GET media for the search endpoint with valid parameters
	 * 
	 * @param queryParams
	 * @return List<Media>
	 * @throws ApiException
	 */
	public List<Media> get(MultivaluedMap<String, String> queryParams) throws ApiException {
		try {
			// With parameters the reply is read as a bare JSON array, not as the wrapper used by
			// get(). The two overloads expect different response shapes.
			Media[] genTypeData = this.rootResource
					.queryParams(queryParams)
					.accept(MediaType.APPLICATION_JSON_TYPE)
					.get(Media[].class);
			// Arrays.asList is fixed-size and backed by the array, so callers cannot add to or
			// remove from the result.
			return Arrays.asList(genTypeData); 
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}
}
