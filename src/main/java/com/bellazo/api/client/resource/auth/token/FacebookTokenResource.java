/*
 * TokenResource pointed at the Facebook path. It builds the common grant form with grant_type
 * facebook, adds facebook_token and posts the form as a non-refresh request.
 */
package com.bellazo.api.client.resource.auth.token;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.auth.OAuth2TokenResponse;

import javax.ws.rs.core.MultivaluedMap;

/**
 * The Facebook token exchange, {baseUri}oauth2/token/facebook: a Facebook access token for this
 * service's own tokens (grant_type=facebook).
 */
public class FacebookTokenResource extends TokenResource {

    public FacebookTokenResource(Client client) {
        super(client, "oauth2/token/facebook");
    }

    public OAuth2TokenResponse post(String clientId, String clientSecret, String facebookToken,
            String deviceId) throws ApiException {
        MultivaluedMap<String, String> form = form("facebook", clientId, clientSecret, deviceId);
        form.add("facebook_token", facebookToken);
        // refresh is false, so an OAuth 2 error body is not turned into OAuth2Exception and goes
        // through mapException instead.
        return post(form, false);
    }
}
