/*
 * Storage contract for an OAuth2 access and refresh token pair and the base URI used for
 * authenticated resources.
 */
package com.bellazo.api.client.jersey;

public interface TokenStore {

	String getBaseUri();

	void setBaseUri(String baseUri);

	String getAccessToken();

	String getRefreshToken();

	void setTokens(String accessToken, String refreshToken);
	
	void setAccessToken(String accessToken);

	void clear();
}
