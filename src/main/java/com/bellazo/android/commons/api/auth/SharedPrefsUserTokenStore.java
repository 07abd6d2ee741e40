/*
 * Persists the OAuth access and refresh tokens, the base URI and the user identifier in a private
 * SharedPreferences file, and keeps a copy of each in fields. The constructor loads all four once.
 * The getters return only the fields, so they reflect changes made through this object but not
 * writes to the file from elsewhere. Each setter ignores null, then updates its field and commits
 * the change, while clear empties the whole file and every field.
 */
package com.bellazo.android.commons.api.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellazo.api.client.jersey.UserTokenStore;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.UserIdentifier;

/**
 * A TokenStore that uses Android's SharedPreferences for storage.
 * 
 * 
 */
public class SharedPrefsUserTokenStore implements UserTokenStore {

	/**
	 * This is the name of the preferences file. Every key below lives in this one file, which
	 * clear wipes completely.
	 */
	private static final String SHARED_PREFS_TOKENSTORE_NAME = "com.bellazo.android.commons.api.auth.SHARED_PREFS_TOKENSTORE";
	private SharedPreferences sharedPreferences;

	private static final String SHARED_PREFS_OAUTH_ACCESS_TOKEN = "com.bellazo.android.commons.api.auth.SHARED_PREFS_OAUTH_ACCESS_TOKEN";
	private String accessToken;

	private static final String SHARED_PREFS_OAUTH_REFRESH_TOKEN = "com.bellazo.android.commons.api.auth.SHARED_PREFS_OAUTH_REFRESH_TOKEN";
	private String refreshToken;

	private static final String SHARED_PREFS_BASE_URI = "com.bellazo.android.commons.api.auth.SHARED_PREFS_BASE_URI";
	private String baseUri;

	private static final String SHARED_PREFS_USER_IDENTIFIER = "com.bellazo.android.commons.api.auth.SHARED_PREFS_USER_IDENTIFIER";
	private UserIdentifier userIdentifier;

	/**
	 * Create a TokenStore reading from and writing to the Android
	 * SharedPreferences with a specific well known filename.
	 * 
	 * @param ctx
	 *            the current Activity (or Context).
	 */
	public SharedPrefsUserTokenStore(Context ctx) {
		// Going through the application context opens the same file whatever Activity is passed
		// in, and MODE_PRIVATE keeps it readable only by this app.
		sharedPreferences = ctx.getApplicationContext().getSharedPreferences(SHARED_PREFS_TOKENSTORE_NAME,
				Context.MODE_PRIVATE);
		// A missing key yields null, so on first run every token and the base URI start out null.
		accessToken = sharedPreferences.getString(SHARED_PREFS_OAUTH_ACCESS_TOKEN, null);
		refreshToken = sharedPreferences.getString(SHARED_PREFS_OAUTH_REFRESH_TOKEN, null);
		baseUri = sharedPreferences.getString(SHARED_PREFS_BASE_URI, null);
		String userId = sharedPreferences.getString(SHARED_PREFS_USER_IDENTIFIER, null);
		// The identifier is stored as its plain string and rebuilt here as a ClientUserIdentifier,
		// whatever UserIdentifier type was originally saved.
		if (userId != null) {
			userIdentifier = new ClientUserIdentifier(userId);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#getAccessToken()
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#getRefreshToken()
	 */
	public String getRefreshToken() {
		return refreshToken;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#getBaseUri()
	 */
	public String getBaseUri() {
		return baseUri;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#setTokens(java.lang.String, java.lang.String)
	 */
	public void setTokens(String accessToken, String refreshToken) {
		// Both tokens must be non-null or neither changes. For example, setTokens("a", null)
		// leaves the old pair in place in memory and in preferences, so the two never go out of
		// step.
		if ((accessToken != null) && (refreshToken != null)) {
			this.accessToken = accessToken;
			this.refreshToken = refreshToken;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(SHARED_PREFS_OAUTH_ACCESS_TOKEN, accessToken);
			editor.putString(SHARED_PREFS_OAUTH_REFRESH_TOKEN, refreshToken);
			// commit writes to disk before returning, and its boolean result is not checked.
			editor.commit();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#setAccessToken(java.lang.String)
	 */
	public void setAccessToken(String accessToken) {
		if (accessToken != null) {
			this.accessToken = accessToken;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(SHARED_PREFS_OAUTH_ACCESS_TOKEN, accessToken);
			editor.commit();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#setBaseUri(java.lang.String)
	 */
	public void setBaseUri(String baseUri) {
		// A null base URI is ignored, so only clear can remove a stored one.
		if (baseUri != null) {
			this.baseUri = baseUri;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(SHARED_PREFS_BASE_URI, baseUri);
			editor.commit();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#clear()
	 */
	public void clear() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// This removes every key in the file, not just the tokens. The fields are then nulled so
		// the getters agree with the emptied preferences.
		editor.clear();
		editor.commit();
		accessToken = null;
		refreshToken = null;
		baseUri = null;
		userIdentifier = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bellazo.api.client.jersey.TokenStore#getUserIdentifier()
	 */
	public UserIdentifier getUserIdentifier() {
		return userIdentifier;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bellazo.api.client.jersey.TokenStore#setUserIdentifier(com.bellazo.api.client.model.user.UserIdentifier
	 * )
	 */
	public void setUserIdentifier(UserIdentifier userIdentifier) {
		// Null is ignored, so a stored identifier can only be removed through clear.
		if (userIdentifier != null) {
			this.userIdentifier = userIdentifier;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(SHARED_PREFS_USER_IDENTIFIER, userIdentifier.getIdentifier());
			editor.commit();
		}
	}
}
