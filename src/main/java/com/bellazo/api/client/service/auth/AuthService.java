package com.bellazo.api.client.service.auth;

import com.bellazo.api.client.exception.OAuth2Exception;
import com.bellazo.api.client.exception.TokenRefreshException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.auth.OAuth2TokenResponse;
import com.bellazo.api.client.resource.auth.token.TokenResource;
import com.bellazo.api.client.service.BaseService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Provides a base implementation with bits and pieces that will be
 * shared among the actual authentication services.
 * </p>
 *
 */
public class AuthService extends BaseService {

    /**
     * <p>
     * The logging interface to use.
     * </p>
     */
    private static final Logger logger = LoggerFactory.getLogger(AuthService.class);

    /**
     * <p>
     * Construct a new client service.
     * </p>
     *
     * @param client
     *            The client to use as the transport layer.
     */
    public AuthService(Client client) {
        super(client);
    }

    /**
     * <p>
     * Try to refresh the tokens of the current session. This may fail if you
     * are not authenticated as a user yet.
     * </p>
     *
     * @throws TokenRefreshException
     *             If the specific token refresh is invalid.
     */
    public void refreshToken() {
        logger.debug("Attempting to refresh token");
        Client pbClient = client;
        // Get new access and refresh tokens
        TokenResource resource = new TokenResource(pbClient);
        try {
            // Tokens are stored only after both type checks pass. Only the access token is
            // replaced; the stored refresh token is left as it was.
            OAuth2TokenResponse tokens = resource.postRefresh(pbClient.getClientId(), pbClient.getClientSecret(), pbClient.getClientUniqueDeviceId());

            // Any top-level error?
            if (tokens.getTokenType() == null || tokens.getTokenType().length() == 0) {
                // A null or empty token type is rejected before the equals check below, which
                // would otherwise throw on null.
                throw new TokenRefreshException("Missing token type");
            }

            // Now we have new tokens let's make sure we have supported token
            if (!tokens.getTokenType().equals("bearer")) {
                // The comparison is case-sensitive, so "Bearer" is rejected too.
                throw new TokenRefreshException("Unsupported token type: "
                        + tokens.getTokenType());
            }

            // Looks good - update our token
            pbClient.getTokenStore().setAccessToken(tokens.getAccessToken());
        } catch (OAuth2Exception e) {
            // Only invalid_grant becomes TokenRefreshException; every other OAuth2 error is
            // rethrown unchanged. A null error code throws NullPointerException here.
            if (e.getError().equals("invalid_grant")) {
                throw new TokenRefreshException(e.getErrorDescription());
            } else {
                throw e;
            }
        }
    }
}
