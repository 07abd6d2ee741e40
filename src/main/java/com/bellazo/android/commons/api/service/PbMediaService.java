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
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.model.user.media.ClientUserMediaIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.service.media.MediaService;
import com.bellazo.api.client.service.user.media.UserMediaService;
import com.bellazo.api.client.util.MediaAssociation;
import com.bellazo.api.client.util.MediaSortOrder;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static entry point for media requests. Each method builds a key, then either joins a running
 * request or starts a background runner through ApiServiceHelper, and returns the id that
 * responses carry. Fetches read the cache first; modifications call the API and update the cache
 * only on success.
 */
public class PbMediaService extends PbService {

	// Logger
	private static Logger logger = LoggerFactory.getLogger(PbMediaService.class);

	// Lock objects
	private static final Object LOCK_SEARCHMEDIA = new Object() {};
	private static final Object LOCK_FETCHSEARCHMEDIA = new Object() {};
	private static final Object LOCK_FETCHCATEGORYMEDIAOFFSETLIMIT = new Object() {};
	private static final Object LOCK_FETCHCATEGORYMEDIASORT = new Object() {};
	private static final Object LOCK_FETCHCATEGORYMEDIA = new Object() {};
	private static final Object LOCK_FETCHALBUMMEDIA = new Object() {};
	private static final Object LOCK_FETCHUSERMEDIA = new Object() {};
	private static final Object LOCK_FETCHUSERRECENTMEDIA = new Object() {};
	private static final Object LOCK_MODIFYUSERMEDIA = new Object() {};

	// Private constructor to prevent instantiation
	private PbMediaService() {	}

	// **********************************************************************************
	//
	// PUBLIC STATIC METHODS
	// RETURN: uuid AND RESPONSE CONTAINS MEDIA LIST
	//
	// **********************************************************************************

	/**
	 * Search for media matching the supplied searchTerm parameter, paged by offset and limit.
	 * @param searchTerm
	 * @param responseListener
	 * @return
	 */
	public static long searchMedia(final Context context, final String searchTerm, final int offset, final int limit, final ApiResponseListener<List<Media>> responseListener) {
		// Holding the lock makes the active check and execute one step, so two callers with equal
		// keys cannot both start a runner; the second only adds its listener. Each fetch method
		// has its own lock, so different fetch kinds never wait on each other.
		synchronized (LOCK_SEARCHMEDIA) {

			if(logger.isDebugEnabled()) {
				logger.debug("searchMedia called");
			}

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// CacheKey
			CacheKey cacheKey = new CacheKey(CacheKey.Quantity.COLLECTION, CacheKey.KeyField.MEDIA_SEARCH_TERM, searchTerm, null, null, null, offset, limit);

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;

						// media to return
						List<Media> media = null;

						// is the entry from cache expired
						boolean isCacheExpired = false;

						// check cache for data
						CacheResult<List<Media>> cacheResult =  CacheManager.getInstance(ctx).getMedia(cacheKey);

						// Cache hit, return data to client
						if(cacheResult != null && cacheResult.getData() != null) {
							// A cache hit is reported as 200 even though no request was sent.
							httpResponseCode = 200;
							media = cacheResult.getData();
							// The expired flag travels with the response, so a listener can tell
							// that a second, refreshed response follows.
							isCacheExpired = cacheResult.isExpired();
							apiServiceHelper.notifyListeners(new ApiResponse<List<Media>>(cacheKey.hashCode(), httpResponseCode, media, isCacheExpired));
						}

						// execute only if there is a cache miss or entry is expired
						if(media == null || isCacheExpired) {

							if(logger.isDebugEnabled()) {
								logger.debug("Cache miss or entry expired...make call to api");
							}

							apiException = null;
							MediaService mediaService = new MediaService(ApiResources.getInstance(ctx).getClient());

							// execute the api call through client API
							try{
								// make call
								media = mediaService.searchMedia(searchTerm, offset, limit);
								if(logger.isDebugEnabled()) {
									logger.debug("Call to api was successful");
								}
								httpResponseCode = 200;
							} catch (ApiException apiExc) {
								if(logger.isDebugEnabled()) {
									logger.debug("Exception while executing api client service call");
								}
								apiException = apiExc;
								apiException.printStackTrace();
								// If the call throws, media keeps whatever the cache returned. A
								// failed refresh of an expired entry therefore reports the error
								// code together with the stale list.
								httpResponseCode = getHttpResponseCode(apiException);
							}

							// add results to cache if the response was successful
							if(httpResponseCode == 200) {
								if(logger.isDebugEnabled()) {
									logger.debug("Response successful, add results to memory cache");
								}
								// Offset and limit are part of the key, so each page is cached on
								// its own, in both cache levels.
								CacheManager.getInstance(ctx).putMedia(cacheKey, media, CacheStrategy.BOTH);
							}

							// pass the data back to listeners
							apiServiceHelper.notifyListeners(
									new ApiResponse<List<Media>>(cacheKey.hashCode(), httpResponseCode, media, false, apiException));
						}

					}

				};

				// Reached only when no request with this id is running. The listener is registered
				// together with the runner.
				apiServiceHelper.execute(cacheKey.hashCode(), runner, responseListener);
			}

			// The key's hash is returned whether a new runner started or the listener joined a
			// running one, and responses carry the same value. Two keys with equal hashes are
			// treated as one request.
			return cacheKey.hashCode();
		}
	} // END searchMedia

	public static long fetchSearchMedia(final Context context, final MediaIdentifier mediaIdentifier, final List<MediaAssociation> mediaAssociations, final ApiResponseListener<Media> responseListener) {
		synchronized (LOCK_FETCHSEARCHMEDIA) {

			if(logger.isDebugEnabled()) {
				logger.debug("fetchSearchMedia called");
			}

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// cache parent mapping
			Map<CacheKey.KeyField, String> parentMappings = new HashMap<CacheKey.KeyField, String>();
			// The owner mapping is always added, so mediaIdentifier must have an owner.
			parentMappings.put(CacheKey.KeyField.MEDIA_OWNER_ID, mediaIdentifier.getOwner().getIdentifier());

			// attempt to add the album cache mapping
			try{
				// getAlbum() throws IllegalStateException when the identifier carries no album.
				// The key is then built from owner and media id alone, so the same media with and
				// without an album gives two different keys.
				parentMappings.put(CacheKey.KeyField.MEDIA_ALBUM_ID, mediaIdentifier.getAlbum().getIdentifier());
			} catch (IllegalStateException e) { }

			// CacheKey
			CacheKey cacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, mediaIdentifier.getIdentifier(), parentMappings, mediaAssociationListToCacheAssociationList(mediaAssociations), null, null, null);

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;

						// media to return
						Media media = null;

						// is the entry from cache expired
						boolean isCacheExpired = false;

						// check user media cache for data
						CacheManager cacheManager =  CacheManager.getInstance(ctx);
						CacheResult<List<Media>> cacheResult = cacheManager.getMedia(cacheKey);

						// Cache hit, return data to client
						if(cacheResult != null && cacheResult.getData() != null && cacheResult.getData().size() > 0) {
							media = cacheResult.getData().get(0);
							isCacheExpired = cacheResult.isExpired();
						} else {
							// The individual key missed, so search the cached album collections
							// that may hold this media. The labelled break leaves both loops at
							// the first id match, and the expired flag then comes from that
							// collection's entry.
							List<CacheKey> possibleContainerKeys = cacheManager.getAlbumsPossibleContainingCollectionKeys(cacheKey);
							if(possibleContainerKeys != null && possibleContainerKeys.size() > 0) {
								searchCacheBlock:
								for(CacheKey possibleContainerKey : possibleContainerKeys) {
									cacheResult = cacheManager.getMedia(possibleContainerKey);
									if(cacheResult != null && cacheResult.getData() != null) {
										for(Media possibleMedia : cacheResult.getData()) {
											// Matches on media id only, whichever collection entry
											// the media is found in.
											if(possibleMedia.getId().equals(mediaIdentifier.getIdentifier())) {
												media = possibleMedia;
												isCacheExpired = cacheResult.isExpired();
												break searchCacheBlock;
											}
										}
									}
								}
							}
						}

						if(media != null) {
							httpResponseCode = 200;
							apiServiceHelper.notifyListeners(new ApiResponse<Media>(cacheKey.hashCode(), httpResponseCode, media, isCacheExpired));
						}

						// execute only if there is a cache miss or entry is expired
						if(media == null || isCacheExpired) {

							if(logger.isDebugEnabled()) {
								logger.debug("Cache miss or entry expired...make call to api");
							}

							apiException = null;
							MediaService mediaService = new MediaService(ApiResources.getInstance(ctx).getClient());

							// execute the api call through client API
							try{
								// make call
								media = mediaService.fetchSearchMedia(mediaIdentifier, mediaAssociations);
								if(logger.isDebugEnabled()) {
									logger.debug("Call to api was successful");
								}
								httpResponseCode = 200;
							} catch (ApiException apiExc) {
								if(logger.isDebugEnabled()) {
									logger.debug("Exception while executing api client service call");
								}
								apiException = apiExc;
								apiException.printStackTrace();
								// If the call throws, media keeps the value found in the cache. A
								// failed refresh of an expired entry therefore reports the error
								// code together with the stale media.
								httpResponseCode = getHttpResponseCode(apiException);
							}

							// add results to cache if the response was successful
							if(httpResponseCode == 200) {
								if(logger.isDebugEnabled()) {
									logger.debug("Response successful, add results to memory cache");
								}
								// The cache stores lists, so a single media is kept as a
								// one-element list and reads take element 0. Individual media go
								// to memory only, while collections are stored with BOTH.
								List<Media> cacheList = new ArrayList<Media>();
								cacheList.add(media);
								cacheManager.putMedia(cacheKey, cacheList, CacheStrategy.MEMORY);
							}

							// pass the data back to listeners
							apiServiceHelper.notifyListeners(
									new ApiResponse<Media>(cacheKey.hashCode(), httpResponseCode, media, false, apiException));
						}

					}

				};

				apiServiceHelper.execute(cacheKey.hashCode(), runner, responseListener);
			}

			return cacheKey.hashCode();
		}
	} // END fetchSearchMedia

	public static long fetchAlbumMedia(final Context context, final AlbumIdentifier albumIdentifier, final ApiResponseListener<List<Media>> responseListener) {
		return fetchAlbumMedia(context, albumIdentifier, null, null, null, null, responseListener);
	}

	public static long fetchAlbumMedia(final Context context, final AlbumIdentifier albumIdentifier, final Integer offset, final Integer limit, final ApiResponseListener<List<Media>> responseListener) {
		return fetchAlbumMedia(context, albumIdentifier, offset, limit, null, null, responseListener);
	}

	public static long fetchAlbumMedia(final Context context, final AlbumIdentifier albumIdentifier, final Integer offset, final Integer limit, final List<MediaAssociation> mediaAssociations, final MediaSortOrder mediaSortOrder, final ApiResponseListener<List<Media>> responseListener) {
		synchronized (LOCK_FETCHALBUMMEDIA) {

			if(logger.isDebugEnabled()) {
				logger.debug("fetchAlbumMedia called");
			}

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// The sort order is part of the key, so each order of the same album is cached
			// separately. It is converted into the cache's own sort enum through its string form.
			CacheKey.SortOrder cacheSortOrder = null;
			if(mediaSortOrder != null) {
				cacheSortOrder = CacheKey.SortOrder.fromString(mediaSortOrder.toString());
			}

			// CacheKey
			CacheKey cacheKey = new CacheKey(CacheKey.Quantity.COLLECTION, CacheKey.KeyField.MEDIA_ALBUM_ID, albumIdentifier.getIdentifier(), null, mediaAssociationListToCacheAssociationList(mediaAssociations), cacheSortOrder, offset, limit);

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;

						// media to return
						List<Media> media = null;

						// is the entry from cache expired
						boolean isCacheExpired = false;

						// check cache for data
						CacheResult<List<Media>> cacheResult = CacheManager.getInstance(ctx).getMedia(cacheKey);

						// Cache hit, return data to client
						if(cacheResult != null && cacheResult.getData() != null) {
							httpResponseCode = 200;
							media = cacheResult.getData();
							isCacheExpired = cacheResult.isExpired();
							apiServiceHelper.notifyListeners(new ApiResponse<List<Media>>(cacheKey.hashCode(), httpResponseCode, media, isCacheExpired));
						}

						// execute only if there is a cache miss or entry is expired
						if(media == null || isCacheExpired) {

							if(logger.isDebugEnabled()) {
								logger.debug("Cache miss or entry expired...make call to api");
							}

							apiException = null;
							MediaService mediaService = new MediaService(ApiResources.getInstance(ctx).getClient());

							// execute the api call through client API
							try{
								// make call
								media = mediaService.fetchAlbumMedia(albumIdentifier, mediaAssociations, mediaSortOrder, offset, limit);
								if(logger.isDebugEnabled()) {
									logger.debug("Call to api was successful");
								}
								httpResponseCode = 200;
							} catch (ApiException apiExc) {
								if(logger.isDebugEnabled()) {
									logger.debug("Exception while executing api client service call");
								}
								apiException = apiExc;
								apiException.printStackTrace();
								httpResponseCode = getHttpResponseCode(apiException);
							}

							// add results to cache if the response was successful
							if(httpResponseCode == 200) {
								if(logger.isDebugEnabled()) {
									logger.debug("Response successful, add results to memory cache");
								}
								CacheManager.getInstance(ctx).putMedia(cacheKey, media, CacheStrategy.BOTH);
							}

							// pass the data back to listeners
							apiServiceHelper.notifyListeners(
									new ApiResponse<List<Media>>(cacheKey.hashCode(), httpResponseCode, media, false, apiException));
						}

					}

				};

				apiServiceHelper.execute(cacheKey.hashCode(), runner, responseListener);
			}

			return cacheKey.hashCode();
		}
	} // END fetchAlbumMedia

	/**
	 * Alias for fetchUserMedia(context, mediaIdentifier, null, responseListener)
	 * @param mediaIdentifier
	 * @param responseListener
	 * @return
	 */
	public static long fetchUserMedia(final Context context, final MediaIdentifier mediaIdentifier, final ApiResponseListener<Media> responseListener) {
		return fetchUserMedia(context, mediaIdentifier, null, responseListener);
	}

	/**
	 * Fetch a specific media based on its media identifier.  If mediaAssociations is
	 * specified, then additional associated objects will be requested along with it.
	 * @param mediaIdentifier
	 * @param mediaAssociations
	 * @param responseListener
	 * @return
	 */
	public static long fetchUserMedia(final Context context, final MediaIdentifier mediaIdentifier, final List<MediaAssociation> mediaAssociations, final ApiResponseListener<Media> responseListener) {
		synchronized (LOCK_FETCHUSERMEDIA) {
			if(logger.isDebugEnabled()) {
				logger.debug("fetchUserMedia called");
			}

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// cache parent mapping
			Map<CacheKey.KeyField, String> parentMappings = new HashMap<CacheKey.KeyField, String>();
			// Parent mappings and key are built exactly as in fetchSearchMedia. The two methods
			// share cache entries and in-flight request ids for the same media, even though they
			// call different services.
			parentMappings.put(CacheKey.KeyField.MEDIA_OWNER_ID, mediaIdentifier.getOwner().getIdentifier());

			// attempt to add the album cache mapping
			try{
				parentMappings.put(CacheKey.KeyField.MEDIA_ALBUM_ID, mediaIdentifier.getAlbum().getIdentifier());
			} catch (IllegalStateException e) { }

			// CacheKey
			CacheKey cacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, mediaIdentifier.getIdentifier(), parentMappings, mediaAssociationListToCacheAssociationList(mediaAssociations), null, null, null);

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;

						// media to return
						Media media = null;

						// is the entry from cache expired
						boolean isCacheExpired = false;

						// check user media cache for data
						CacheManager cacheManager =  CacheManager.getInstance(ctx);
						CacheResult<List<Media>> cacheResult = cacheManager.getMedia(cacheKey);

						// Cache hit, return data to client
						if(cacheResult != null && cacheResult.getData() != null && cacheResult.getData().size() > 0) {
							media = cacheResult.getData().get(0);
							isCacheExpired = cacheResult.isExpired();
						} else {
							List<CacheKey> possibleContainerKeys = cacheManager.getAlbumsPossibleContainingCollectionKeys(cacheKey);
							if(possibleContainerKeys != null && possibleContainerKeys.size() > 0) {
								searchCacheBlock:
								for(CacheKey possibleContainerKey : possibleContainerKeys) {
									cacheResult = cacheManager.getMedia(possibleContainerKey);
									if(cacheResult != null && cacheResult.getData() != null) {
										for(Media possibleMedia : cacheResult.getData()) {
											if(possibleMedia.getId().equals(mediaIdentifier.getIdentifier())) {
												media = possibleMedia;
												isCacheExpired = cacheResult.isExpired();
												break searchCacheBlock;
											}
										}
									}
								}
							}
						}

						if(media != null) {
							httpResponseCode = 200;
							apiServiceHelper.notifyListeners(new ApiResponse<Media>(cacheKey.hashCode(), httpResponseCode, media, isCacheExpired));
						}

						// execute only if there is a cache miss or entry is expired
						if(media == null || isCacheExpired) {

							if(logger.isDebugEnabled()) {
								logger.debug("Cache miss or entry expired...make call to api");
							}

							apiException = null;
							UserMediaService mediaService = new UserMediaService(ApiResources.getInstance(ctx).getClient());

							// execute the api call through client API
							try{
								// make call
								media = mediaService.fetchUserMedia(mediaIdentifier, mediaAssociations);
								if(logger.isDebugEnabled()) {
									logger.debug("Call to api was successful");
								}
								httpResponseCode = 200;
							} catch (ApiException apiExc) {
								if(logger.isDebugEnabled()) {
									logger.debug("Exception while executing api client service call");
								}
								apiException = apiExc;
								apiException.printStackTrace();
								httpResponseCode = getHttpResponseCode(apiException);
							}

							// add results to cache if the response was successful
							if(httpResponseCode == 200) {
								if(logger.isDebugEnabled()) {
									logger.debug("Response successful, add results to memory cache");
								}
								List<Media> cacheList = new ArrayList<Media>();
								cacheList.add(media);
								cacheManager.putMedia(cacheKey, cacheList, CacheStrategy.MEMORY);
							}

							// pass the data back to listeners
							apiServiceHelper.notifyListeners(
									new ApiResponse<Media>(cacheKey.hashCode(), httpResponseCode, media, false, apiException));
						}

					}

				};

				apiServiceHelper.execute(cacheKey.hashCode(), runner, responseListener);
			}

			return cacheKey.hashCode();
		}
	} // END fetchUserMedia


	public static long fetchRecentUserMedia(final Context context, final UserIdentifier userIdentifier, final ApiResponseListener<List<Media>> responseListener) {
		// Default page: offset 0, limit 150.
		return fetchRecentUserMedia(context, userIdentifier, new Integer(0), new Integer(150), null, null, responseListener);
	}

	public static long fetchRecentUserMedia(final Context context, final UserIdentifier userIdentifier, final Integer offset, final Integer limit, final ApiResponseListener<List<Media>> responseListener) {
		return fetchRecentUserMedia(context, userIdentifier, offset, limit, null, null, responseListener);
	}

	/**
	 * Fetch recent media for a user.
	 */
	public static long fetchRecentUserMedia(final Context context, final UserIdentifier userIdentifier, final Integer offset, final Integer limit, final List<MediaAssociation> mediaAssociations, final MediaSortOrder mediaSortOrder, final ApiResponseListener<List<Media>> responseListener) {

		synchronized (LOCK_FETCHUSERRECENTMEDIA) {
			if(logger.isDebugEnabled()) {
				logger.debug("fetchAllUserMedia called");
			}

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// Recent media are keyed as a collection under the owner id, with associations, sort
			// order, offset and limit included.
			CacheKey.SortOrder cacheSortOrder = null;
			if(mediaSortOrder != null) {
				cacheSortOrder = CacheKey.SortOrder.fromString(mediaSortOrder.toString());
			}

			// CacheKey
			CacheKey cacheKey = new CacheKey(CacheKey.Quantity.COLLECTION, CacheKey.KeyField.MEDIA_OWNER_ID, userIdentifier.getIdentifier(), null, mediaAssociationListToCacheAssociationList(mediaAssociations), cacheSortOrder, offset, limit);

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;

						// media to return
						List<Media> media = null;

						// is the entry from cache expired
						boolean isCacheExpired = false;

						// check cache for data
						CacheResult<List<Media>> cacheResult = CacheManager.getInstance(ctx).getMedia(cacheKey);

						// Cache hit, return data to client
						if(cacheResult != null && cacheResult.getData() != null) {
							httpResponseCode = 200;
							media = cacheResult.getData();
							isCacheExpired = cacheResult.isExpired();
							apiServiceHelper.notifyListeners(new ApiResponse<List<Media>>(cacheKey.hashCode(), httpResponseCode, media, isCacheExpired));
						}

						// execute only if there is a cache miss or entry is expired
						if(media == null || isCacheExpired) {

							if(logger.isDebugEnabled()) {
								logger.debug("Cache miss or entry expired...make call to api");
							}

							apiException = null;
							UserMediaService mediaService = new UserMediaService(ApiResources.getInstance(ctx).getClient());

							// build the query parameter map
							MultivaluedMap<String, String> queryParameters = new MultivaluedMapImpl();

							// offset
							queryParameters.add("offset", String.valueOf(offset));

							// limit
							queryParameters.add("limit", String.valueOf(limit));

							// sort order
							if(mediaSortOrder != null){
								// The API sort parameter takes the same string used for the cache
								// key's sort order.
								queryParameters.add("sort", mediaSortOrder.toString());
							}

							// associations
							if(mediaAssociations != null && mediaAssociations.size() > 0) {
								for(MediaAssociation association : mediaAssociations) {
									// One "a" parameter is added per association, in list order; a
									// null or empty list adds none.
									queryParameters.add("a", association.toString());
								}
							}


							// execute the api call through client API
							try{
								// make call
								media = mediaService.fetchUserRecentMedia(userIdentifier, queryParameters);
								if(logger.isDebugEnabled()) {
									logger.debug("Call to api was successful");
								}
								httpResponseCode = 200;
							} catch (ApiException apiExc) {
								if(logger.isDebugEnabled()) {
									logger.debug("Exception while executing api client service call");
								}
								apiException = apiExc;
								apiException.printStackTrace();
								httpResponseCode = getHttpResponseCode(apiException);
							}

							// add results to cache if the response was successful
							if(httpResponseCode == 200) {
								if(logger.isDebugEnabled()) {
									logger.debug("Response successful, add results to memory cache");
								}
								CacheManager.getInstance(ctx).putMedia(cacheKey, media, CacheStrategy.BOTH);
							}

							// pass the data back to listeners
							apiServiceHelper.notifyListeners(
									new ApiResponse<List<Media>>(cacheKey.hashCode(), httpResponseCode, media, false, apiException));
						}

					}

				};

				apiServiceHelper.execute(cacheKey.hashCode(), runner, responseListener);
			}

			return cacheKey.hashCode();
		}
	} // END fetchRecentUserMedia

	/**
	 * Move one piece of media to the specified album
	 * @param albumToMoveTo AlbumIdentifier specifying owner and albumId
	 * @param mediaToMove
	 * @param responseListener
	 * @return
	 */
	public static int moveSingleMedia(final Context context, final AlbumIdentifier albumToMoveTo, final Media mediaToMove, final ApiResponseListener<Media> responseListener) {
		// All modifying methods share this one lock, so a move, delete or update is registered
		// only while no other modification is being registered.
		synchronized (LOCK_MODIFYUSERMEDIA) {
			if(logger.isDebugEnabled()) {
				logger.debug("moveAlbumMedia called");
			}

			// construct unique keys for generating request id
			List<String> uniqueKeys = new ArrayList<String>();
			// The request id comes from media id, target album and operation name, so repeating
			// the same move while one runs joins that request.
			uniqueKeys.add(mediaToMove.getId());
			uniqueKeys.add(albumToMoveTo.getIdentifier());
			uniqueKeys.add("moveMedia");

			final int cacheKey = buildApiRequestUUID(uniqueKeys);

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey, responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {
						// updated media to return
						Media movedMedia = null;

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;
						UserMediaService mediaService = new UserMediaService(ApiResources.getInstance(ctx).getClient());

						MediaIdentifier mediaIdentifier = new ClientUserMediaIdentifier(mediaToMove.getId(), new ClientUserIdentifier(mediaToMove.getOwnerId()), new ClientUserAlbumIdentifier(mediaToMove.getAlbumId()));
						// Built before the call from mediaToMove, whose album id still names the
						// source album. The cache move below needs both the source and the target
						// album.
						AlbumIdentifier previousAlbumIdentifier = new ClientUserAlbumIdentifier(mediaToMove.getAlbumId(), new ClientUserIdentifier(mediaToMove.getOwnerId()));

						// execute the api call through client API
						try{
							// make call
							movedMedia = mediaService.moveMedia(mediaIdentifier, mediaToMove, albumToMoveTo);
							if(logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}
							httpResponseCode = 200;
						} catch (ApiException apiExc) {
							if(logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}
							apiException = apiExc;
							apiException.printStackTrace();
							httpResponseCode = getHttpResponseCode(apiException);
						}

						// update the cache if the response was successful
						if(httpResponseCode == 200) {
							// The CacheKey declared in this block shadows the int request id only
							// inside the block. The notification after it still carries the
							// request id that listeners are registered under.
							if(logger.isDebugEnabled()) {
								logger.debug("Response successful, updating media cache");
							}
							// Create cache key for updated media
							CacheKey cacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, mediaToMove.getId(), generateParentMappings(mediaToMove), null, null, null, null);
							// The key uses the old album mappings from mediaToMove, so the cache
							// entry is found where it was stored before the move.
							CacheManager.getInstance(ctx).moveCachedMedia(cacheKey, movedMedia, previousAlbumIdentifier, albumToMoveTo);
						}

						// pass the data back to listeners
						apiServiceHelper.notifyListeners(
								new ApiResponse<Media>(cacheKey, httpResponseCode, movedMedia, false, apiException));
					}

				};

				apiServiceHelper.execute(cacheKey, runner, responseListener);
			}

			return cacheKey;
		}
	}

	/**
	 * Move several pieces of media to the specified album
	 * @param context
	 * @param albumToMoveTo AlbumIdentifier specifying owner and albumId
	 * @param mediaToMove
	 * @param responseListener
	 * @return
	 */
	public static int moveBulkMedia(final Context context, final AlbumIdentifier albumToMoveTo, final List<Media> mediaToMove, final ApiResponseListener<List<Media>> responseListener) {
		synchronized (LOCK_MODIFYUSERMEDIA) {
			if(logger.isDebugEnabled()) {
				logger.debug("moveAlbumMedia called");
			}

			// The copy keeps later changes to the caller's list from affecting either the request
			// id or the list the runner sends.
			final List<Media> mediaToMoveCopy = new ArrayList<Media>(mediaToMove);

			// construct unique keys for generating request id
			List<String> uniqueKeys = new ArrayList<String>();
			uniqueKeys.add(albumToMoveTo.getIdentifier());
			// The id is built from the list's string form, which follows element order. The same
			// media in a different order gives a different id and starts a separate move.
			uniqueKeys.add(mediaToMoveCopy.toString());
			uniqueKeys.add("moveMedia");

			final int cacheKey = buildApiRequestUUID(uniqueKeys);

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey, responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {
						// updated media to return
						List<Media> movedMedia = null;

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;
						UserMediaService mediaService = new UserMediaService(ApiResources.getInstance(ctx).getClient());

						// Old album identifiers and cache keys are captured before the call. The
						// cache move needs the album each item lived in, while the response
						// describes the media in its new album.
						List<AlbumIdentifier> oldAlbumIdentifiers = new ArrayList<AlbumIdentifier>();
						List<CacheKey> oldCacheKeys = new ArrayList<CacheKey>();
						for(Media media : mediaToMoveCopy) {
							oldAlbumIdentifiers.add(new ClientUserAlbumIdentifier(media.getAlbumId(), new ClientUserIdentifier(media.getOwnerId())));
							oldCacheKeys.add(new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, media.getId(), generateParentMappings(media), null, null, null, null));
						}

						// execute the api call through client API
						try{
							// make call
							movedMedia = mediaService.moveMedia(albumToMoveTo.getOwner(), mediaToMoveCopy, albumToMoveTo);
							if(logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}
							httpResponseCode = 200;
						} catch (ApiException apiExc) {
							if(logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}
							apiException = apiExc;
							apiException.printStackTrace();
							httpResponseCode = getHttpResponseCode(apiException);
						}

						// move the media in the cache if the response was successful
						if(httpResponseCode == 200) {
							if(logger.isDebugEnabled()) {
								logger.debug("Response successful, moving media in cache");
							}
							if(movedMedia != null) {
								CacheManager cacheManager = CacheManager.getInstance(ctx);
								// Response entry i is paired with the old key and album captured
								// for input entry i. This relies on the server returning moved
								// media in request order, with no more entries than were sent.
								for(int i = 0, j = movedMedia.size(); i < j; ++i) {
									cacheManager.moveCachedMedia(oldCacheKeys.get(i), movedMedia.get(i), oldAlbumIdentifiers.get(i), albumToMoveTo);
								}
							}
						}

						// pass the data back to listeners
						apiServiceHelper.notifyListeners(
								new ApiResponse<List<Media>>(cacheKey, httpResponseCode, movedMedia, false, apiException));
					}

				};

				apiServiceHelper.execute(cacheKey, runner, responseListener);
			}

			return cacheKey;
		}
	}

	/**
	 * Delete one or more media
	 * @param mediaToDelete
	 * @param responseListener
	 * @return
	 */
	public static int deleteMedia(final Context context, final UserIdentifier userIdentifier, final List<Media> mediaToDelete, final ApiResponseListener<List<Media>> responseListener) {
		synchronized (LOCK_MODIFYUSERMEDIA) {
			if(logger.isDebugEnabled()) {
				logger.debug("moveAlbumMedia called");
			}

			// The copy keeps later changes to the caller's list from affecting either the request
			// id or the list the runner sends and reports back.
			final List<Media> mediaToDeleteCopy = new ArrayList<Media>(mediaToDelete);

			// construct unique keys for generating request id
			List<String> uniqueKeys = new ArrayList<String>();
			// The id depends only on the list contents and their order, not on userIdentifier.
			uniqueKeys.add(mediaToDeleteCopy.toString());
			uniqueKeys.add("deleteMedia");

			final int cacheKey = buildApiRequestUUID(uniqueKeys);

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey, responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;
						UserMediaService mediaService = new UserMediaService(ApiResources.getInstance(ctx).getClient());

						// execute the api call through client API
						try{
							// make call
							mediaService.deleteMedia(userIdentifier, mediaToDeleteCopy);
							if(logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}
							httpResponseCode = 200;
						} catch (ApiException apiExc) {
							if(logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}
							apiException = apiExc;
							apiException.printStackTrace();
							httpResponseCode = getHttpResponseCode(apiException);
						}

						// remove the media from the cache if the response was successful
						if(httpResponseCode == 200) {
							if(logger.isDebugEnabled()) {
								logger.debug("Response successful, removing from media cache");
							}
							// Each deleted media is removed under its individual key, built from
							// its own owner and album. Listeners receive the copied input list in
							// every case, including failure, since the delete call's result is not
							// used.
							CacheManager cacheManager = CacheManager.getInstance(ctx);
							for(Media media : mediaToDeleteCopy) {
								cacheManager.deleteCachedMedia(new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, media.getId(), generateParentMappings(media), null, null, null, null), media);
							}
						}

						// pass the data back to listeners
						apiServiceHelper.notifyListeners(
								new ApiResponse<List<Media>>(cacheKey, httpResponseCode, mediaToDeleteCopy, false, apiException));
					}

				};

				apiServiceHelper.execute(cacheKey, runner, responseListener);
			}

			return cacheKey;
		}
	}

	/**
	 * Update media details for one piece of media
	 * @param mediaIdentifier
	 * @param mediaToUpdate
	 * @param responseListener
	 * @return
	 */
	public static int updateMedia(final Context context, final MediaIdentifier mediaIdentifier, final Media mediaToUpdate, final ApiResponseListener<Media> responseListener) {
		synchronized (LOCK_MODIFYUSERMEDIA) {
			if(logger.isDebugEnabled()) {
				logger.debug("updateMedia called");
			}

			// construct unique keys for generating request id
			List<String> uniqueKeys = new ArrayList<String>();
			// The request id comes from the media id and the submitted title and description. A
			// second update with the same details while one is running joins it; different
			// details start a separate request.
			uniqueKeys.add("updateMedia");
			uniqueKeys.add(mediaToUpdate.getId());
			uniqueKeys.add(mediaToUpdate.getTitle());
			uniqueKeys.add(mediaToUpdate.getDescription());

			final int cacheKey = buildApiRequestUUID(uniqueKeys);

			// Get the application context
			final Context ctx = context.getApplicationContext();

			// API SERVICE HELPER
			final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

			// first check to see if the request is active; returns false if not active
			// if response listener is not null it will be registered against the envoy
			if(!apiServiceHelper.isRequestActiveAddListener(cacheKey, responseListener)) {
				// construct the runner for execution
				Runnable runner = new Runnable() {

					@Override
					public void run() {
						// updated media to return
						Media updateMedia = null;

						// simulated http response code
						int httpResponseCode = 0;
						ApiException apiException = null;
						UserMediaService mediaService = new UserMediaService(ApiResources.getInstance(ctx).getClient());

						// execute the api call through client API
						try{
							// make call
							updateMedia = mediaService.updateMedia(mediaIdentifier, mediaToUpdate);
							if(logger.isDebugEnabled()) {
								logger.debug("Call to api was successful");
							}
							httpResponseCode = 200;
						} catch (ApiException apiExc) {
							if(logger.isDebugEnabled()) {
								logger.debug("Exception while executing api client service call");
							}
							apiException = apiExc;
							apiException.printStackTrace();
							httpResponseCode = getHttpResponseCode(apiException);
						}

						// update the cache if the response was successful
						if(httpResponseCode == 200) {
							// The CacheKey declared in this block shadows the int request id only
							// inside the block. The notification after it still carries the
							// request id that listeners are registered under.
							if(logger.isDebugEnabled()) {
								logger.debug("Response successful, update media cache");
							}
							// Create cache key for updated media
							CacheKey cacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, mediaToUpdate.getId(), generateParentMappings(mediaToUpdate), null, null, null, null);
							// The cache receives the media returned by the server, not the object
							// that was submitted.
							CacheManager.getInstance(ctx).updateCachedMedia(cacheKey, updateMedia);

						}

						// pass the data back to listeners
						apiServiceHelper.notifyListeners(
								new ApiResponse<Media>(cacheKey, httpResponseCode, updateMedia, false, apiException));
					}

				};

				apiServiceHelper.execute(cacheKey, runner, responseListener);
			}

			return cacheKey;
		}
	}

	// **********************************************************************************
	//
	// PRIVATE HELPER METHODS
	//
	// **********************************************************************************

	private static List<CacheKey.Association> mediaAssociationListToCacheAssociationList(List<MediaAssociation> mediaAssociations) {
		// Null and empty lists both map to null, so they produce the same cache key.
		List<CacheKey.Association> associations = null;
		if(mediaAssociations != null && mediaAssociations.size() > 0) {
			associations = new ArrayList<CacheKey.Association>();
			for(MediaAssociation assoc : mediaAssociations) {
				associations.add(CacheKey.convertMediaAssociation(assoc));
			}
		}
		return associations;
	}

	/**
	 * Always maps both owner and album, unlike the fetch paths, where the album mapping is left
	 * out when the identifier has none.
	 */
	private static Map<CacheKey.KeyField, String> generateParentMappings(Media media) {
		Map<CacheKey.KeyField, String> parentMappings = new HashMap<CacheKey.KeyField, String>();
		parentMappings.put(CacheKey.KeyField.MEDIA_OWNER_ID, media.getOwnerId());
		// The album id is stored as its String.valueOf form.
		parentMappings.put(CacheKey.KeyField.MEDIA_ALBUM_ID, String.valueOf(media.getAlbumId()));
		return parentMappings;
	}

} // END PbMediaService
