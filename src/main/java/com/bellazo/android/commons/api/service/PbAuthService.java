/*
 * Runs username/password and Facebook-token logins on ApiServiceHelper's general pool and reports
 * only the outcome: each response carries no data, just a status code and any ApiException. Both
 * methods follow the same steps: build a key from the inputs and the method name, register the
 * listener, submit a runnable only when no identical login is in flight, and have that runnable
 * call notifyListeners with the same key. Each method has its own lock, so concurrent calls to one
 * method are serialised while the two methods do not block each other.
 */
package com.bellazo.android.commons.api.service;

import android.content.Context;

import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.service.auth.UserAuthService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PbAuthService extends PbService {
	private static Logger logger = LoggerFactory.getLogger(PbAuthService.class);

	private static final Object LOCK_LOGIN = new Object() {
	};

	private static final Object LOCK_FACEBOOK_LOGIN = new Object() {
	};

	private PbAuthService() {
		// prevent instantiation
	}

	public static long login(final Context ctx, final String username,
			final String password, ApiResponseListener<Object> listener) {
		synchronized (LOCK_LOGIN) {
			if (logger.isDebugEnabled()) {
				logger.debug("login called");
			}

			// prevent memory leak on static calls
			final Context context = ctx.getApplicationContext();

			// generate unique uuid for this request
			List<String> values = new ArrayList<String>();
			// The password is not part of the key, so a second login with the same username while
			// one is in flight gets the first login's result.
			values.add(username);
			values.add("login");

			// The key is the List hashCode of the values, so the same username always gives the
			// same key.
			final int cacheKey = buildApiRequestUUID(values);

			final ApiServiceHelper apiServiceHelper = ApiServiceHelper
					.getInstance();
			// Only a false result starts a new login; otherwise the listener just joins the one
			// already running.
			if (!apiServiceHelper.isRequestActiveAddListener(cacheKey,
					listener)) {
				Runnable runner = new Runnable() {
					@Override
					public void run() {
						int responseCode;
						ApiException apiException = null;

						UserAuthService svc = new UserAuthService(ApiResources
								.getInstance(context.getApplicationContext())
								.getUserClient());

						try {
							// Any completion without an ApiException counts as success and is
							// reported with code 200.
							svc.login(username, password);

							if (logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}

							responseCode = 200;
						} catch (ApiException e) {
							if (logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}

							e.printStackTrace();
							// Failures report the HTTP status carried by the exception, and the
							// exception itself goes into the response.
							responseCode = PbService.getHttpResponseCode(e);
							apiException = e;
						}

						// The key passed here matches the one used at registration, so every
						// listener that joined this login is reached.
						apiServiceHelper.notifyListeners(new ApiResponse(
								cacheKey, responseCode, null, false,
								apiException));
					}
				};

				apiServiceHelper.execute(cacheKey, runner, listener);
			}

			// Returned as a long, but the value equals the int key.
			return cacheKey;
		}
	}

	public static long loginWithFacebook(final Context ctx,
										 final String facebookToken, ApiResponseListener<Object> listener) {
		synchronized (LOCK_FACEBOOK_LOGIN) {
			if (logger.isDebugEnabled()) {
				logger.debug("loginWithFacebook called");
			}

			// prevent memory leak on static calls
			final Context context = ctx.getApplicationContext();

			// generate unique uuid for this request
			List<String> values = new ArrayList<String>();
			// The token is followed by the method name, so the key's list differs from login's in
			// its second element.
			values.add(facebookToken);
			values.add("loginWithFacebook");

			final int cacheKey = buildApiRequestUUID(values);

			final ApiServiceHelper apiServiceHelper = ApiServiceHelper
					.getInstance();
			if (!apiServiceHelper.isRequestActiveAddListener(cacheKey,
					listener)) {
				Runnable runner = new Runnable() {
					@Override
					public void run() {
						int responseCode;
						ApiException apiException = null;

						UserAuthService svc = new UserAuthService(ApiResources
								.getInstance(context.getApplicationContext())
								.getUserClient());

						try {
							svc.facebookLogin(facebookToken);

							if (logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}

							responseCode = 200;
						} catch (ApiException e) {
							if (logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}

							e.printStackTrace();
							// Same failure mapping as login: the exception's HTTP status plus the
							// exception itself.
							responseCode = PbService.getHttpResponseCode(e);
							apiException = e;
						}

						apiServiceHelper.notifyListeners(new ApiResponse(
								cacheKey, responseCode, null, false,
								apiException));
					}
				};

				apiServiceHelper.execute(cacheKey, runner, listener);
			}

			// Lets the caller correlate the response's request id with this call.
			return cacheKey;
		}
	}
}
