/*
 * Read-only Jackson bean for the token reply. JsonProperty maps the snake_case names onto the
 * fields, and since there are no setters Jackson fills the annotated private fields directly.
 */
package com.bellazo.api.client.model.auth;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The token endpoint's reply (OAuth 2 field names), with the user's API base URI and username.
 */
public class OAuth2TokenResponse {
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;
    @JsonProperty("token_type")
    private String tokenType;
    /**
     * Boxed, so an absent expires_in stays null rather than 0. In OAuth 2 the value is a lifetime
     * in seconds.
     */
    @JsonProperty("expires_in")
    private Long expiresIn;
    @JsonProperty("baseUri")
    private String baseUri;
    @JsonProperty("username")
    private String username;

    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public String getTokenType() { return tokenType; }
    public Long getExpiresIn() { return expiresIn; }
    public String getBaseUri() { return baseUri; }
    public String getUsername() { return username; }
}
