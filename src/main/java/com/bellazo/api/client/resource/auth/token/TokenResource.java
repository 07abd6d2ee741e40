/*
 * Builds form-encoded grant requests and posts them to the token path, returning the parsed
 * OAuth2TokenResponse. form supplies the shared grant_type, client and optional device fields, and
 * each public method adds the fields of its own grant before calling post. post sends the form and
 * turns every failure into an ApiException. Only a refresh post looks for an OAuth 2 error body
 * and reports it as OAuth2Exception. Subclasses reuse form and post against another path through
 * the protected constructor.
 */
package com.bellazo.api.client.resource.auth.token;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.exception.OAuth2Exception;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.auth.OAuth2TokenResponse;
import com.bellazo.api.client.resource.BaseResource;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * The OAuth 2 token endpoint, {baseUri}oauth2/token: a form POST that gives access and refresh
 * tokens for a password (grant_type=password) or for the stored refresh token
 * (grant_type=refresh_token). It goes without the bearer filter, so a refresh can't loop.
 */
public class TokenResource extends BaseResource {

    public TokenResource(Client client) {
        this(client, "oauth2/token");
    }

    /**
     * Lets subclasses such as FacebookTokenResource run the same logic against another path.
     */
    protected TokenResource(Client client, String path) {
        super(client, path);
    }

    public OAuth2TokenResponse post(String clientId, String clientSecret, String usernameOrEmail,
            String password, String deviceId) throws ApiException {
        MultivaluedMap<String, String> form = form("password", clientId, clientSecret, deviceId);
        form.add("username", usernameOrEmail);
        form.add("password", password);
        return post(form, false);
    }

    public OAuth2TokenResponse postRefresh(String clientId, String clientSecret, String deviceId) throws ApiException {
        MultivaluedMap<String, String> form = form("refresh_token", clientId, clientSecret, deviceId);
        // The refresh token is read from the client's token store at call time rather than passed
        // in.
        form.add("refresh_token", client.getTokenStore().getRefreshToken());
        return post(form, true);
    }

    protected MultivaluedMap<String, String> form(String grantType, String clientId, String clientSecret, String deviceId) {
        MultivaluedMap<String, String> form = new MultivaluedMapImpl();
        form.add("grant_type", grantType);
        form.add("client_id", clientId);
        form.add("client_secret", clientSecret);
        // device_id is optional: a null deviceId leaves the field out entirely instead of sending
        // it empty.
        if (deviceId != null) {
            form.add("device_id", deviceId);
        }
        return form;
    }

    /**
     * Posts the form. An OAuth 2 error reply ({"error", "error_description"}) to a refresh becomes
     * an OAuth2Exception; other failures are mapped as every resource maps them.
     */
    protected OAuth2TokenResponse post(MultivaluedMap<String, String> form, boolean refresh) throws ApiException {
        try {
            return rootResource.type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
                    .accept(MediaType.APPLICATION_JSON_TYPE)
                    .post(OAuth2TokenResponse.class, form);
        } catch (UniformInterfaceException uie) {
            // Only refresh failures are checked for an OAuth 2 body. For example, a 400 reply with
            // error invalid_grant becomes OAuth2Exception("invalid_grant", its description, 400).
            // Anything else, or a non-refresh post, falls through to mapException.
            if (refresh) {
                OAuth2Exception oauthError = oauth2Exception(uie.getResponse());
                if (oauthError != null) {
                    throw oauthError;
                }
            }
            throw mapException(uie);
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw createSpecificApiException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private OAuth2Exception oauth2Exception(ClientResponse response) {
        // Only a JSON reply can carry the error fields; with no response or another content type,
        // null sends the caller back to mapException.
        if (response == null || response.getType() == null
                || !MediaType.APPLICATION_JSON_TYPE.isCompatible(response.getType())) {
            return null;
        }
        try {
            // Reads the body as an untyped map; a missing error_description passes null through as
            // the description.
            Map<String, Object> values = response.getEntity(Map.class);
            // A JSON body without an error field is not treated as an OAuth 2 error.
            if (values.get("error") == null) {
                return null;
            }
            return new OAuth2Exception((String) values.get("error"), (String) values.get("error_description"),
                    response.getStatus());
        } catch (ClientHandlerException e) {
            return null;
        }
    }
}
