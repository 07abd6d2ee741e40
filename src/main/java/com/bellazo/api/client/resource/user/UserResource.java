package com.bellazo.api.client.resource.user;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

import javax.ws.rs.core.MediaType;

/**
 * OAuth resource for a single user at "users/{identifier}".
 */
public class UserResource extends BaseOAuthResource {

	public UserResource(Client client, UserIdentifier user) {
			super(client, "users/" + user.getIdentifier());
	}
	
	/**
	 * Description: Get the user specified by the given identifier.
	 *
	 * Returns a {@link User}, or throws an {@link ApiException} if an error occured,
	 * such as the user not existing or the OAuth authentication failing.
	 */
	public User get() throws ApiException {
		try {
			return rootResource.accept(MediaType.APPLICATION_JSON_TYPE)
					.get(User.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	/**
	 * 
	 *		User associations: Various data that can be returned in addition to the user in question.
	 *		Simply construct a list of the requested association data.
	 *
	 * @param associations a list of association names indicating which parts should be retrieved along with the user
	 * @return the user
	 * @throws ApiException if the OAuth authentication failing, or the user data cannot be retrieved.
	 */
	public User get( List<String> associations ) throws ApiException {
		
		// A null or empty list sends no "a" parameter. Otherwise the filter is sent with this
		// request only.
		if( associations != null && !associations.isEmpty() ){
			return get( buildCommaSepParamList(associations) );
		}
		
		try {
			return rootResource.accept(MediaType.APPLICATION_JSON_TYPE)
					.get(User.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	/**
	 * 
	 *		User associations: Various data that can be returned in addition to the user in question.
	 *
	 * @param association the association name indicating which part should be retrieved along with the user
	 * @return the user
	 * @throws ApiException if the OAuth authentication failing, or the user data cannot be retrieved.
	 */
	public User get( String association ) throws ApiException {
		
		// The association is sent as given, with this request only, as in the list form.
		
		try {
			return rootResource.queryParam("a", association ).accept(MediaType.APPLICATION_JSON_TYPE)
					.get(User.class);
		} catch (UniformInterfaceException uie) {
			throw mapException(uie);
		} catch (Exception e) {
			throw createSpecificApiException(e);
		}
	}

	
	/**
	 * Sends DELETE with deleteMedia set to the flag, and a null flag throws NullPointerException.
	 * HTTP errors are not mapped here. The queryParam result is not stored, so rootResource is
	 * unchanged.
	 */
	public void delete( Boolean deleteIfHasMedia ) {
		rootResource.queryParam("deleteMedia", deleteIfHasMedia.toString())
		.delete();
	}
}
