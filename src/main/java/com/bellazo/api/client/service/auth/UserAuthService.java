package com.bellazo.api.client.service.auth;

import com.bellazo.api.client.exception.AuthenticationFailureException;
import com.bellazo.api.client.exception.UnauthenticatedException;
import com.bellazo.api.client.jersey.UserClient;
import com.bellazo.api.client.model.auth.OAuth2TokenResponse;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.resource.auth.token.FacebookTokenResource;
import com.bellazo.api.client.resource.auth.token.TokenResource;
import com.sun.jersey.api.client.ClientHandlerException;

/**
 * <p>
 * Execute the authentication process for a Photobucket user.
 * </p>
 * 
 */
public class UserAuthService extends AuthService {

    /**
     * <p>
     * Construct a new user client service.
     * </p>
     *
     * @param client
     *            The client to use as the transport layer.
     */
    public UserAuthService(UserClient client) {
        super(client);
    }

    /**
     * <p>
     * Attempt to login the user using the supplied credentials.
     * </p>
     *
     * @param usernameOrEmail
     *            The username or email of the user that is being logged in.
     * @param password
     *            The password of the user.
     * @throws AuthenticationFailureException
     *             If the authentication attempt failed (invalid credentials).
     */
    public void login(String usernameOrEmail, String password) {

        // The constructor accepts only a UserClient, so this cast holds unless the field is
        // reassigned.
        UserClient pbClient = (UserClient) client;

        // Get requested tokens and login
        TokenResource resource = new TokenResource(pbClient);
        try {

            // Sends the username or email and password together with the client credentials and
            // device id.
            OAuth2TokenResponse tokens = resource.post(pbClient.getClientId(), pbClient.getClientSecret(), usernameOrEmail, password, pbClient.getClientUniqueDeviceId());

            // Any top-level error?
            if (tokens.getTokenType() == null || tokens.getTokenType().length() == 0) {
                // The null second argument means no underlying cause is attached.
                throw new AuthenticationFailureException("Missing token type", null);
            }

            // Now we have new tokens let's make sure we have supported token
            if (!tokens.getTokenType().equals("bearer")) {
                // Case-sensitive check: only "bearer" exactly is accepted.
                throw new AuthenticationFailureException("Unsupported token type: " + tokens.getTokenType(), null);
            }

            // Looks good - store our tokens
            pbClient.getTokenStore().setTokens(tokens.getAccessToken(), tokens.getRefreshToken());

            // Set the baseUri returned from the login
            pbClient.getTokenStore().setBaseUri(tokens.getBaseUri());
            // Set the username so that we know whose logged in
            pbClient.getTokenStore().setUserIdentifier(new ClientUserIdentifier(tokens.getUsername()));
        } catch (ClientHandlerException che) {
            // Only the message is kept in the new exception. The original is printed to standard
            // error and not chained as its cause.
            che.printStackTrace();
            throw new AuthenticationFailureException(che.getMessage(), null);

        } catch (UnauthenticatedException uae) {
            // Unauthenticated replies are reported as a login failure. Other exceptions pass
            // through unchanged.
            throw new AuthenticationFailureException(uae);

        }

    }

    /**
     * <p>
     * Attempt to get valid session values using a Facebook token.
     * </p>
     * 
     * @param facebookToken
     *            The facebook access token that you got after user allow access. Cannot be null.
     * @throws AuthenticationFailureException
     *             If the authentication attempt failed (invalid credentials).
     */
    public void facebookLogin(String facebookToken) {
        // Holds because the constructor accepts only a UserClient.
        UserClient pbClient = (UserClient) client;

        // Get requested tokens and login
        FacebookTokenResource resource = new FacebookTokenResource(pbClient);
        try {

            // The Facebook token is exchanged for this service's own access and refresh tokens.
            // After this the flow is the same as login().
            OAuth2TokenResponse tokens = resource.post(pbClient.getClientId(), pbClient.getClientSecret(), facebookToken, pbClient.getClientUniqueDeviceId());

            // Any top-level error?
            if (tokens.getTokenType() == null || tokens.getTokenType().length() == 0) {
                // Null or empty token type is rejected before the equals check, which would throw
                // on null.
                throw new AuthenticationFailureException("Missing token type", null);
            }

            // Now we have new tokens let's make sure we have supported token
            if (!tokens.getTokenType().equals("bearer")) {
                // Case-sensitive; anything but "bearer" exactly fails.
                throw new AuthenticationFailureException("Unsupported token type: " + tokens.getTokenType(), null);
            }

            // Looks good - store our tokens
            pbClient.getTokenStore().setTokens(tokens.getAccessToken(), tokens.getRefreshToken());

            // Set the baseUri returned from the login
            pbClient.getTokenStore().setBaseUri(tokens.getBaseUri());
            // Set the username so that we know whose logged in
            pbClient.getTokenStore().setUserIdentifier(new ClientUserIdentifier(tokens.getUsername()));
        } catch (ClientHandlerException che) {
            // The stack trace goes to standard error. Only the message is carried into the new
            // exception, with no cause.
            che.printStackTrace();
            throw new AuthenticationFailureException(che.getMessage(), null);

        } catch (UnauthenticatedException uae) {
            // Wrapped so callers see one failure type for both login paths.
            throw new AuthenticationFailureException(uae);

        }
    }

}
