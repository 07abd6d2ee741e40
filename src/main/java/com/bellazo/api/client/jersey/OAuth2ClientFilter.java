package com.bellazo.api.client.jersey;

import com.bellazo.api.client.service.auth.AuthService;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;

public class OAuth2ClientFilter extends ClientFilter {

  private Client bucketApiClient;

  /**
   * Construct the filter
   * 
   * @param bucketApiClient The client whose token store supplies the tokens
   */
  public OAuth2ClientFilter(Client bucketApiClient) {
    this.bucketApiClient = bucketApiClient;
  }

  /**
   * Adds the OAuth 2 token as a Bearer Authorization header; on an Unauthorized response the token is refreshed and
   * the request is sent once more
   */
  @Override
  public ClientResponse handle(ClientRequest request)
      throws ClientHandlerException {

    MultivaluedMap<String, Object> headers = request.getHeaders();
    // A header the caller already set is kept, and with no stored access token the request goes
    // out without Authorization.
    if (!headers.containsKey(HttpHeaders.AUTHORIZATION) && bucketApiClient.getTokenStore().getAccessToken() != null) {
      headers.add(HttpHeaders.AUTHORIZATION, "Bearer "
          + bucketApiClient.getTokenStore().getAccessToken());
    }
    
    ClientResponse response = null;
    try {
    	response = getNext().handle(request);

    	// Token has expired, use refresh token to request a new one and retry
    	if (response.getClientResponseStatus() == ClientResponse.Status.UNAUTHORIZED) {
    		// On a 401 the token is refreshed once and the same request is sent once more. A
    		// second 401 is returned to the caller unchanged.
    		new AuthService(bucketApiClient).refreshToken();
    		// putSingle replaces the old Bearer value instead of adding a second header.
    		headers.putSingle(HttpHeaders.AUTHORIZATION, "Bearer " + bucketApiClient.getTokenStore().getAccessToken());
    		response = getNext().handle(request);
    	}

    } catch (ClientHandlerException e) {
    	// Handler failures are rethrown unchanged.
    	throw e;
    }

    return response;
  }
}
