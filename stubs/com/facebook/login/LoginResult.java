package com.facebook.login;

import com.facebook.AccessToken;

/** Plain stand-in for the Facebook SDK's login result. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
