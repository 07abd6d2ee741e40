/*
 * Runs user API calls in the background and reports each result to an ApiResponseListener through
 * the shared ApiServiceHelper. Each public method builds an int request key from its inputs with
 * buildApiRequestUUID and asks the helper whether that key is active. When the helper says it is
 * not, the method passes the helper a Runnable. That Runnable calls UserService, turns success or
 * failure into a response code and an optional ApiException, and hands an ApiResponse to
 * notifyListeners. The key is returned so callers can match the response to their request.
 */
package com.bellazo.android.commons.api.service;

import android.content.Context;

import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.User;
import com.bellazo.api.client.service.user.UserService;
import com.bellazo.api.client.util.UserAssociation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PbUserService extends PbService {

	private static Logger logger = LoggerFactory.getLogger(PbUserService.class);
	
	
	/**
	 * Shared by every fetchUserByUsername call, so that key building, the active check and execute
	 * happen one call at a time.
	 */
	private static final Object LOCK_FETCHUSERBYUSERNAME = new Object(){};

	private PbUserService(){
		
	}


	public static long fetchUserByUsername( final Context ctx, final String username,
			final ApiResponseListener<User> listener) {
		// Passing null associations leaves the association list empty, so the key is built from
		// "[]".
		return fetchUserByUsername(ctx, username, null, listener);
	}

	/**
	 * Async api request helper, result of api request passed to listener
	 * 
	 * @return uuid of request
	 */
	public static long fetchUserByUsername( final Context ctx, final String username,
			final List<UserAssociation> userAssociations, final ApiResponseListener<User> listener) {

		synchronized (LOCK_FETCHUSERBYUSERNAME) {
			if (logger.isDebugEnabled()) {
				logger.debug("fetchUserByUsername called");
			}
			// Only the application context is captured by the Runnable, not the context the caller
			// passed in.
			final Context context = ctx.getApplicationContext();
			final List<String> assocs = new ArrayList<String>();
			if( userAssociations != null ){
				for( UserAssociation assoc : userAssociations ){
					assocs.add(assoc.toString());
				}
			}
			// This list is never null; if it is empty, the Runnable calls the plain findByUsername
			// overload.
			final List<String> associations = assocs;
			final List<String> values = new ArrayList<String>();
			// The key inputs are the ArrayList text of the associations, the username and the
			// method name. For associations [A, B] the first value is "[A, B]". Listing the same
			// associations in a different order gives a different key.
			values.add(assocs.toString());
			values.add(username);
			values.add("fetchUserByUsername");
			final int cacheKey = buildApiRequestUUID(values);

			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			if (!apiServiceHelper.isRequestActiveAddListener(cacheKey, listener)) {

				Runnable runner = new Runnable() {
					@Override
					public void run() {
						ApiResponse<User> userResponse = null;
						ApiException apiException = null;
						User responseData = null;
						int responseCode = -1;

						UserService service = new UserService(ApiResources.getInstance(context
								.getApplicationContext()).getUserClient());

						try {
							if (associations != null && associations.size() > 0) {
								responseData = service.findByUsername(username, associations);
							} else {
								responseData = service.findByUsername(username);
							}
							if (logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}
							// On success 200 is set directly, not read from any HTTP response.
							responseCode = 200;
						} catch (ApiException e) {
							if (logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}

							e.printStackTrace();
							// The code is taken from the exception by the inherited
							// getHttpResponseCode.
							responseCode = getHttpResponseCode(e);
							apiException = e;
						} catch (RuntimeException e) {
							if (logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}
							e.printStackTrace();
							responseCode = getHttpResponseCode(e);
							// Runtime failures are wrapped in an ApiException, so listeners only
							// ever receive that one exception type.
							apiException = new ApiException(e.getMessage(), e, responseCode);
						}

						// On failure responseData is still null, so the listener gets a null User
						// along with the exception.
						userResponse = new ApiResponse<User>(cacheKey, responseCode, responseData,
								false, apiException);

						apiServiceHelper.notifyListeners(userResponse);
					}
				};
				apiServiceHelper.execute(cacheKey, runner, listener);
			}
			return cacheKey;

		}
	}


	/**
	 * The key is built from "createAccount" alone and ignores every argument. Two calls with
	 * different emails get the same key, and while that key is reported active the second call
	 * starts no request.
	 */
	public static long createAccount( final Context ctx, final String email,
			final String password, final Date birthdate, final String gender,
			final String country, final String zipcode,
			final ApiResponseListener<ClientUserIdentifier> listener) {

		if (logger.isDebugEnabled()) {
			logger.debug("createAccount called");
		}

		final Context context = ctx.getApplicationContext();
		final List<String> values = new ArrayList<String>();
		values.add("createAccount");
		final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
		final int cacheKey = buildApiRequestUUID(values);
		if (!apiServiceHelper.isRequestActiveAddListener(cacheKey, listener)) {

			Runnable runner = new Runnable() {
				@Override
				public void run() {
					UserService service = new UserService(ApiResources.getInstance(
							context.getApplicationContext()).getUserClient());

					ClientUserIdentifier clientUserIdentifier = null;
					int responseCode = -1;
					ApiException apiException = null;
					try {
						// registerInAndroid is tried first; plain register is used only by the SSL
						// retry below.
						clientUserIdentifier = service.registerInAndroid(email, password, birthdate,
								gender, country, zipcode, true);
						responseCode = 200;
					} catch (ApiException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("Exception while executing api client service call");
						}
						// The retry happens only when the message contains both the broken-pipe
						// text and the SSLException class name.
						if( e.getMessage() != null && e.getMessage().contains("I/O error during system call, Broken pipe") &&
								e.getMessage().contains("javax.net.ssl.SSLException")){
							//on this SSL failure, retry with the plain register call
							try {
								clientUserIdentifier = service.register(email, password, birthdate,
										gender, country, zipcode, true);
								responseCode = 200;
							} catch (ApiException e1) {
								// If the retry also fails, the response code and exception come
								// from the first failure e, not from e1.
								e.printStackTrace();
								responseCode = getHttpResponseCode(e);
								apiException = e;
							} catch (RuntimeException e1) {
								e1.printStackTrace();
								responseCode = getHttpResponseCode(e);
								apiException = e;
							}
							
						} else {
							e.printStackTrace();
							responseCode = getHttpResponseCode(e);
							apiException = e;
						}
					} catch (RuntimeException e) {
						if (logger.isDebugEnabled()) {
							logger.debug("Exception while executing api client service call");
						}
						e.printStackTrace();
						responseCode = getHttpResponseCode(e);
						apiException = new ApiException(e.getMessage(), e, responseCode);
					}

					// A 200 only adds a debug log; the response is built the same way either way.
					if (responseCode == 200) {
						if (logger.isDebugEnabled()) {
							logger.debug("Create Account Response successful, ");
						}
					}

					ApiResponse<ClientUserIdentifier> createUserResponse = new ApiResponse<ClientUserIdentifier>(
							cacheKey, responseCode, clientUserIdentifier, false, apiException);

					apiServiceHelper.notifyListeners(createUserResponse);
				}

			};
			apiServiceHelper.execute(cacheKey, runner, listener);
		}
		return cacheKey;
	}
	

}
