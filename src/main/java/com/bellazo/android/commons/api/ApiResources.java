/*
 * Builds one shared UserClient, configured from the "client" resource bundle and backed by a
 * SharedPrefsUserTokenStore. The first getInstance call constructs it under a lock, and every
 * later call returns that same object and ignores its Context. The other methods read or change
 * OAuth state through the client's token store. Logging out also sends a stop request to
 * BackgroundUploadService.
 */
package com.bellazo.android.commons.api;

import android.content.Context;
import android.content.Intent;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.api.auth.SharedPrefsUserTokenStore;
import com.bellazo.android.commons.api.jersey.AndroidServiceIteratorProvider;
import com.bellazo.android.commons.upload.BackgroundUploadService;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.jersey.ClientConfigFactory;
import com.bellazo.api.client.jersey.UserClient;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.client.urlconnection.URLConnectionClientHandler;
import com.sun.jersey.spi.service.ServiceFinder;

import java.util.ResourceBundle;

public class ApiResources {

	public final static int RESPONSE_SUCCESSFUL = 200;
	public final static int RESPONSE_NONE = 0;
	
	/**
	 * Both values are in milliseconds and are applied in the constructor: 30 s to read a response
	 * and 10 s to open a connection.
	 */
	public final static int RESPONSE_TIMEOUT = 30000;
	public final static int CONNECTION_TIMEOUT = 10000;
	
	private static final Boolean OUTPUT_NETWORK_TRAFFIC = Boolean.FALSE;
	
	private UserClient userClient;
	
	Logger logger = LoggerFactory.getLogger(ApiResources.class);
	
	private static ApiResources instance = null;
	private static final Object LOCK_GETINSTANCE = new Object() {};
	
	private ApiResources(Context context) {
		// getBundle and getString throw MissingResourceException if the bundle or any of these
		// keys is absent, so construction fails outright rather than running half-configured.
		ResourceBundle bundle = ResourceBundle.getBundle("client");
		String baseUri = serverBaseUri(bundle.getString("baseUri"));
		String clientId = bundle.getString("oauth.consumer.id");
		String clientSecret = bundle.getString("oauth.consumer.secret");
		// This Android iterator provider is installed before the config and the client are built,
		// so the provider lookups they make go through it.
		ServiceFinder.setIteratorProvider(new AndroidServiceIteratorProvider<>());

		ClientConfig clientConfig = ClientConfigFactory.getClientConfig();
		userClient = new UserClient(new URLConnectionClientHandler(), clientConfig, baseUri, new SharedPrefsUserTokenStore(context), clientId, clientSecret);
		if (OUTPUT_NETWORK_TRAFFIC && logger.isDebugEnabled()) {
			userClient.addFilter(new LoggingFilter(System.err));
		}
		userClient.setReadTimeout(RESPONSE_TIMEOUT);
		userClient.setConnectTimeout(CONNECTION_TIMEOUT);
	}

	/**
	 * The setting that points the app at another server (the system property bellazo.server, a base
	 * URL such as http://127.0.0.1:PORT, which serves this version under /b) wins over the bundle's
	 * baseUri, which stays the default.
	 */
	static String serverBaseUri(String defaultBaseUri) {
		String server = System.getProperty("bellazo.server");
		if (server == null || server.length() == 0) {
			return defaultBaseUri;
		}
		return (server.endsWith("/") ? server : server + "/") + "b/";
	}

	public static ApiResources getInstance(Context context) {
		// The lock means concurrent first calls build only one instance. The Context passed on
		// that first call is the one the token store is created from.
		synchronized(LOCK_GETINSTANCE) {
			if(instance == null) {
				instance = new ApiResources(context);
			}
			return instance;
		}
	}

	public UserClient getUserClient() {
		return userClient;
	}

	public Client getClient() {
		return userClient;
	}

	public UserIdentifier getUserIdentifier() {
		// Returns null instead of throwing when there is no client or no token store.
		if (getUserClient() != null && getUserClient().getTokenStore() != null) {
			return getUserClient().getTokenStore().getUserIdentifier();
		} else {
			return null;
		}
	}
	
	public boolean hasOAuthCredentials() {
		// True only when the access and refresh tokens are both non-null and non-empty and a user
		// identifier is stored. A fresh install, where the store loads nulls, gives false.
		return ((userClient.getTokenStore().getAccessToken() != null && !userClient.getTokenStore()
				.getAccessToken().equals("")
				&& userClient.getTokenStore().getRefreshToken() != null 
				&& !userClient.getTokenStore().getRefreshToken().equals("")
				&& userClient.getTokenStore().getUserIdentifier() != null
				&& !userClient.getTokenStore().getUserIdentifier().equals("")));
	}
	
	public void clearOAuthCredentials(Context context) {
		// The store is cleared first, so the tokens are gone from both memory and preferences
		// before the upload service is told the user logged out.
		userClient.getTokenStore().clear();
		
		//Cancel all upload operations
		Intent stopUploadIntent = new Intent(context, BackgroundUploadService.class);
		stopUploadIntent.putExtra("com.bellazo.android.commons.upload.BackgroundUploadService.userLoggedOut", true);
		context.startService(stopUploadIntent);
	}
	
	public void setClientUniqueDeviceId(String clientUniqueDeviceId) {
		userClient.setClientUniqueDeviceId(clientUniqueDeviceId);
	}
}
