/*
 * Loads the category list, optionally paged by offset and limit. It returns cached data first and
 * goes to the API when the cache misses or the entry is expired, delivering results through
 * ApiServiceHelper keyed by the CacheKey's hash. The two shorter overloads both end up in the
 * MultivaluedMap version. For an expired entry, the runnable notifies twice: once with the stale
 * cached list, then again with the API result. This is the sequence that ApiServiceHelper's
 * expired-data handling tracks per listener.
 */
package com.bellazo.android.commons.api.service;

import android.content.Context;

import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.cache.CacheKey;
import com.bellazo.android.commons.cache.CacheManager;
import com.bellazo.android.commons.cache.CacheResult;
import com.bellazo.android.commons.cache.CacheStrategy;
import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.service.category.CategoryService;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PbCategoryService extends PbService {
	private static Logger logger = LoggerFactory
			.getLogger(PbCategoryService.class);

	private static final Object LOCK_FETCHCATEGORIESOFFSETLIMIT = new Object() {
	};
	private static final Object LOCK_FETCHCATEGORIES = new Object() {
	};

	private PbCategoryService() {
		// prevent instantiation
	}

	@SuppressWarnings("unchecked")
	public static long fetchCategories(Context context,
			ApiResponseListener<List<Category>> listener) {
		// With null params, offset and limit stay null in the cache key, and the API is called
		// without parameters.
		return fetchCategories(context, null, listener);
	}

	@SuppressWarnings("unchecked")
	public static long fetchCategories(Context context, int offset, int limit,
			ApiResponseListener<List<Category>> listener) {
		synchronized (LOCK_FETCHCATEGORIESOFFSETLIMIT) {
			MultivaluedMap<String, String> params = new MultivaluedMapImpl();
			// The values are sent as strings and parsed back below; for example, offset 20 and
			// limit 10 become "20" and "10", then 20 and 10 in the cache key.
			params.add("offset", String.valueOf(offset));
			params.add("limit", String.valueOf(limit));

			return fetchCategories(context, params, listener);
		}
	}

	@SuppressWarnings("unchecked")
	public static long fetchCategories(final Context ctx,
			final MultivaluedMap params,
			ApiResponseListener<List<Category>> listener) {
		synchronized (LOCK_FETCHCATEGORIES) {
			if (logger.isDebugEnabled()) {
				logger.debug("fetchCategories called");
			}

			final Integer offset;
			final Integer limit;

			// A missing entry leaves that field null. A value that is not numeric makes parseInt
			// throw on the calling thread, before any listener is registered.
			if (null != params) {
				Object value = params.getFirst("offset");
				if (null != value) {
					offset = Integer.parseInt((String) value);
				} else {
					offset = null;
				}
				value = params.getFirst("limit");
				if (null != value) {
					limit = Integer.parseInt((String) value);
				} else {
					limit = null;
				}
			} else {
				offset = null;
				limit = null;
			}

			// Here only offset and limit vary, so calls for the same page share both the cache
			// entry and the in-flight request.
			final CacheKey cacheKey = new CacheKey(
					CacheKey.Quantity.COLLECTION, CacheKey.KeyField.CATEGORY_ID,
					"0", null, null, null, offset, limit);

			final ApiServiceHelper apiServiceHelper = ApiServiceHelper
					.getInstance();
			// Only the first caller for this key submits the runnable; later ones wait for its
			// notifications.
			if (!apiServiceHelper.isRequestActiveAddListener(
					cacheKey.hashCode(), listener)) {

				Runnable runner = new Runnable() {
					@Override
					public void run() {
						int responseCode;
						List<Category> responseData = null;
						ApiException apiException = null;
						boolean isCacheEntryExpired = false;

						Context applicationContext = ctx
								.getApplicationContext();

						CacheManager cacheManager = CacheManager
								.getInstance(applicationContext);

						CacheResult<List<Category>> cachedCategories = cacheManager
								.getCategory(cacheKey);
						// A cache result with null data counts as a miss.
						if ((null != cachedCategories)
								&& (null != cachedCategories.getData())) {
							if (logger.isDebugEnabled()) {
								logger.debug("Cache hit..." + cacheKey);
							}

							responseCode = 200;
							responseData = cachedCategories.getData();
							isCacheEntryExpired = cachedCategories.isExpired();

							// The first notification goes out even when the entry is expired;
							// notifyListeners passes expired data only to listeners whose strategy
							// asks for it.
							apiServiceHelper.notifyListeners(new ApiResponse(
									cacheKey.hashCode(), responseCode,
									responseData, isCacheEntryExpired));
						}

						// A fresh cache hit ends here after one notification. A miss or an expired
						// entry goes on to the API: for example, an expired hit sets
						// isCacheEntryExpired to true, so this block runs.
						if ((null == responseData) || isCacheEntryExpired) {
							if (logger.isDebugEnabled()) {
								logger.debug("Cache miss or entry expired...make call to api");
							}

							CategoryService svc = new CategoryService(
									ApiResources.getInstance(
											applicationContext).getClient());

							try {
								// An empty parameter map is handled like null and uses the call
								// without parameters.
								if (params != null && !params.isEmpty()) {
									responseData = svc.fetchCategories(params);
								} else {
									responseData = svc.fetchCategories();
								}

								if (logger.isDebugEnabled()) {
									logger.debug("Call to api was successful");
								}

								responseCode = 200;
							} catch (ApiException e) {
								if (logger.isDebugEnabled()) {
									logger.debug("Exception while executing api client service call");
								}

								e.printStackTrace();
								responseCode = PbService.getHttpResponseCode(e);
								apiException = e;
							}

							// Only successful results are written to the cache.
							if (responseCode == 200) {
								if (logger.isDebugEnabled()) {
									logger.debug("Response successful, add results to cache");
								}

								cacheManager.putCategory(cacheKey,
										responseData, CacheStrategy.BOTH);
							}

							// Always marked not expired. If the API call fails after an expired
							// hit, responseData still holds the stale cached list and goes out
							// with the error code; notifyListeners holds that failure back from
							// listeners that already got the expired data and expect a second
							// response.
							apiServiceHelper.notifyListeners(new ApiResponse(
									cacheKey.hashCode(), responseCode,
									responseData, false, apiException));
						}
					}
				};

				apiServiceHelper.execute(cacheKey.hashCode(), runner, listener);
			}

			// This is the hash the listener was registered under, and it matches the request id in
			// every response for this call.
			return cacheKey.hashCode();
		}
	}

}
