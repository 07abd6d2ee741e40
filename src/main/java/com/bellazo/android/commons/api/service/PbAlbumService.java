/*
 * Fetches, creates, updates and deletes albums for the app by pairing a local cache with the
 * remote album client. Each public method first derives an int request key: a CacheKey hash for
 * reads, or a hash of string values from buildApiRequestUUID for writes. It asks ApiServiceHelper
 * whether that key is already active and, if not, hands it a Runnable under the same key; the
 * caller gets the key back, widened to long. Read runnables answer from CacheManager when they
 * can, then call UserAlbumService on a miss or a stale entry, so a listener may be notified twice:
 * first with cached data and its expiry flag, then with fresh data. Write runnables call the
 * service, refresh or patch cached albums, drop the cached album trees, and notify once.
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
import com.bellazo.api.client.model.user.ClientUserIdentifier;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.album.ClientUserAlbumIdentifier;
import com.bellazo.api.client.service.user.album.UserAlbumService;
import com.bellazo.api.client.util.AlbumAssociation;
import com.bellazo.api.client.util.AlbumComparator;
import com.bellazo.api.client.util.TreeableCollection;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members and static lock objects; each public method synchronizes on its own
 * lock, so calls of one method are serialized while different methods do not block each other.
 */
public class PbAlbumService extends PbService {

    private static Logger logger = LoggerFactory.getLogger(PbAlbumService.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private PbAlbumService() {
    }

    /**
     * Fetches a single album, from the cache when possible, otherwise from the api.
     * 
     * @param withStats
     *            - whether the album stats are requested
     * @param withLinkCodes
     *            - whether the link codes are requested
     * @return the unique id for this request
     */
    private static final Object LOCK_FETCHALBUMBYIDENTIFIER = new Object() {
    };

    /**
     * Returns cacheKey.hashCode() as the request id, so equal identifier and flag combinations get
     * the same id. For example, withStats true and withLinkCodes false give associations
     * [ALBUM_STATS], a different key and id from a call with both flags false.
     */
    public static long fetchAlbumByIdentifier(Context ctx, final AlbumIdentifier albumIdentifier,
                                              final boolean withStats, final boolean withLinkCodes, ApiResponseListener<Album> listener) {
        // Key building, the active-request check and execute happen as one step under this lock,
        // so a second call with an equal key sees whatever the first call's execute registered.
        synchronized (LOCK_FETCHALBUMBYIDENTIFIER) {
            if (logger.isDebugEnabled()) {
                logger.debug("fetchAlbumByIdentifier called");
            }

            // The runnable captures only the application context, not the passed context, which
            // may be shorter-lived.
            final Context context = ctx.getApplicationContext();
            // Association order follows the flags, stats before link codes, and becomes part of
            // the cache key.
            List<CacheKey.Association> assocs = new ArrayList<CacheKey.Association>();
            if (withStats) {
                assocs.add(CacheKey.Association.ALBUM_STATS);
            }
            if (withLinkCodes) {
                assocs.add(CacheKey.Association.ALBUM_LINKCODES);
            }
            // INDIVIDUAL entry keyed by album id; the parent mappings carry only the owner id
            // because no parent identifier is passed. Offset, limit and the other trailing fields
            // are null.
            final CacheKey cacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.ALBUM_ID,
                    albumIdentifier.getIdentifier(), generateParentMappings(albumIdentifier, null), assocs, null, null,
                    null);

            final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

            // When the key is reported active, nothing new is scheduled and the method still
            // returns the same id.
            if (!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), listener)) {
                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        // check the cache first
                        Album responseData = null;
                        int responseCode = 0;
                        ApiException responseException = null;
                        boolean isCacheEntryExpired = false;

                        CacheManager cacheManager = CacheManager.getInstance(context);
                        // Direct lookup of the single-album entry stored by an earlier fetch under
                        // the same key.
                        CacheResult<List<Album>> cachedAlbumList = cacheManager.getAlbums(cacheKey);

                        // An empty cached list counts as a miss here, and only the first element
                        // is used.
                        if (cachedAlbumList != null && cachedAlbumList.getData() != null
                                && !cachedAlbumList.getData().isEmpty()) {
                            responseData = cachedAlbumList.getData().get(0);
                            isCacheEntryExpired = cachedAlbumList.isExpired();
                        } else {
                            // On a miss, searches cached album collections that CacheManager
                            // reports may contain this album.
                            List<CacheKey> possibleContainerKeys = cacheManager
                                    .getAlbumsPossibleContainingCollectionKeys(cacheKey);

                            if (possibleContainerKeys != null && possibleContainerKeys.size() > 0) {
                                for (CacheKey possibleContainerKey : possibleContainerKeys) {
                                    cachedAlbumList = cacheManager.getAlbums(possibleContainerKey);

                                    // check the collection of albums for
                                    // album id
                                    if (cachedAlbumList != null && cachedAlbumList.getData() != null) {

                                        // even if the cache is expired, we
                                        // should return the data
                                        // we just need one
                                        // original album
                                        for (Album album : cachedAlbumList.getData()) {
                                            // Matches on album id through equals, so the id types
                                            // on both sides must agree. The first matching album
                                            // wins, and it carries the expiry flag of the
                                            // collection it came from.
                                            if (album.getId().equals(albumIdentifier.getId())) {
                                                responseData = album;
                                                isCacheEntryExpired = cachedAlbumList.isExpired();
                                                break;
                                            }
                                        }

                                        // Stops scanning further containers once a match is found.
                                        if (responseData != null) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // A cache hit, even an expired one, is delivered at once with code 200 and
                        // its expiry flag. An expired hit then falls through to the API call
                        // below.
                        if (responseData != null) {
                            responseCode = 200;
                            apiServiceHelper.notifyListeners(new ApiResponse<Album>(cacheKey.hashCode(), responseCode,
                                    responseData, isCacheEntryExpired));
                        }

                        // if response data == null then get the data from
                        // the api instead and add to the cache
                        if (responseData == null || isCacheEntryExpired) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Cache miss or expired entry...make call to api");
                            }
                            ApiResources apiResources = ApiResources.getInstance(context);
                            UserAlbumService service = new UserAlbumService(apiResources.getClient());

                            try {
                                // Requests stats and link codes only as the caller's flags ask.
                                responseData = service.findByIdentifier(albumIdentifier, withStats, withLinkCodes);
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Call to api was successful");
                                }
                                responseCode = 200; // special case for 200
                            } catch (ApiException e) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Exception while executing api client service call");
                                }

                                e.printStackTrace();
                                // The HTTP code derived from the exception replaces 200 so
                                // listeners can tell failures apart.
                                responseCode = getHttpResponseCode(e);
                                responseException = e;
                            }

                            // Only a successful call is cached, as a one-element list under the
                            // same key so the direct lookup above finds it next time.
                            if (responseCode == 200) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Response successful, add results to memory cache");
                                }
                                List<Album> cacheAlbum = new ArrayList<Album>();
                                cacheAlbum.add(responseData);
                                cacheManager.putAlbums(cacheKey, cacheAlbum, CacheStrategy.BOTH);
                            }

                            // Final notification with the expired flag false. If the cache held a
                            // stale album and the call failed, responseData is still that stale
                            // album, so it is delivered along with the error code and exception.
                            apiServiceHelper.notifyListeners(new ApiResponse<Album>(cacheKey.hashCode(), responseCode,
                                    responseData, false, responseException));
                        }

                    }
                };

                apiServiceHelper.execute(cacheKey.hashCode(), runner, listener);
            }

            return cacheKey.hashCode();
        }

    }

    /**
     * Convenience wrapper requesting both stats and link codes. The list is an anonymous ArrayList
     * subclass filled in its instance initializer.
     */
    public static long fetchUserAlbumsWithStatsLinksTreeList(final Context context, final UserIdentifier userIdentifier,
                                                             final AlbumComparator albumComparator, ApiResponseListener<List<Album>> listener) {
        List<AlbumAssociation> associations = new ArrayList<AlbumAssociation>() {
            {
                add(AlbumAssociation.STATS);
                add(AlbumAssociation.LINK_CODES);
            }
        };

        return fetchUserAlbumsTreeList(context, userIdentifier, albumComparator, associations, listener);
    }

    /**
     * Lock objects declared for the offset/limit and flat album fetch variants.
     */
    private static final Object LOCK_FETCHUSERALBUMSOFFSETLIMIT = new Object() {
    };

    private static final Object LOCK_FETCHUSERALBUMS = new Object() {
    };

    private static final Object LOCK_FETCHUSERALBUMSTREELISTOFFSETLIMIT = new Object() {
    };

    /**
     * Fetches a cached or fresh tree list of albums for the specified
     * user, with the specified associations and sorting specified by the album
     * comparator.
     *
     * @return the unique id for this request
     */
    private static final Object LOCK_FETCHUSERALBUMSTREELIST = new Object() {
    };

    /**
     * Returns treeCacheKey.hashCode() as the request id. The tree form of the albums is cached in
     * memory, and the flat list is cached as well, so one can be rebuilt from the other.
     */
    public static long fetchUserAlbumsTreeList(Context ctx, final UserIdentifier userIdentifier,
                                               final AlbumComparator albumComparator, final List<AlbumAssociation> associations,
                                               ApiResponseListener<List<Album>> listener) {
        // Holds the lock across key building and scheduling, as in fetchAlbumByIdentifier.
        synchronized (LOCK_FETCHUSERALBUMSTREELIST) {
            if (logger.isDebugEnabled()) {
                logger.debug("fetchUserAlbumsTreeList called");
            }
            // Each association becomes one repeated "a" query parameter. Null associations leave
            // params null, and an empty list gives an empty map; both lead to the parameterless
            // service call below.
            MultivaluedMap<String, String> tempParams = null;
            if (associations != null) {
                tempParams = new MultivaluedMapImpl();
                for (AlbumAssociation association : associations) {
                    tempParams.add("a", association.toString());
                }
            }
            final MultivaluedMap<String, String> params = tempParams;

            final Context context = ctx.getApplicationContext();
            // Yields null for a null or empty list, so those two cases share one cache key.
            List<CacheKey.Association> cacheAssocList = albumAssociationListToCacheAssociationList(associations);

            // The tree key and flat key differ only in quantity. The tree key identifies the
            // request, and the flat key names the plain list that can be treed again.
            final CacheKey treeCacheKey = new CacheKey(CacheKey.Quantity.TREEABLE_COLLECTION,
                    CacheKey.KeyField.ALBUM_OWNER_ID, userIdentifier.getIdentifier(), null, cacheAssocList, null, null,
                    null);

            final CacheKey flatCacheKey = new CacheKey(CacheKey.Quantity.COLLECTION, CacheKey.KeyField.ALBUM_OWNER_ID,
                    userIdentifier.getIdentifier(), null, cacheAssocList, null, null, null);

            final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();

            if (!apiServiceHelper.isRequestActiveAddListener(treeCacheKey.hashCode(), listener)) {

                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        List<Album> responseData = null;
                        int responseCode = 0;
                        ApiException responseException = null;
                        boolean isCacheEntryExpired = false;

                        // check the cache first
                        CacheResult<TreeableCollection<Long, Album>> cachedTreeableCollection = CacheManager
                                .getInstance(context).getAlbumTreeableCollection(treeCacheKey);

                        // A cached tree is turned into an ordered list with the caller's
                        // comparator, so different comparators can reuse one cached tree.
                        if (cachedTreeableCollection != null && cachedTreeableCollection.getData() != null) {
                            responseCode = 200; // special case for 200
                            responseData = cachedTreeableCollection.getData().getTreedList(albumComparator);
                            isCacheEntryExpired = cachedTreeableCollection.isExpired();
                        } else {
                            //even if the cache is expired, we should return the data
                            // treeable collection does not exist, so attempt to create one using the regular collection
                            CacheResult<List<Album>> cachedFlatAlbumList = CacheManager.getInstance(context)
                                    .getAlbums(flatCacheKey);
                            if (cachedFlatAlbumList != null && cachedFlatAlbumList.getData() != null) {
                                responseCode = 200; // special case for 200
                                // The rebuilt tree is stored in memory only, so later calls in the
                                // same process can skip the rebuild.
                                TreeableCollection<Long, Album> treeableCollection = new TreeableCollection<Long, Album>(
                                        cachedFlatAlbumList.getData());
                                responseData = treeableCollection.getTreedList(albumComparator);

                                //add the newly created treeable collection to the cache
                                CacheManager.getInstance(context).putAlbumTreeableCollection(treeCacheKey,
                                        treeableCollection, CacheStrategy.MEMORY);
                                isCacheEntryExpired = cachedFlatAlbumList.isExpired();
                            }
                        }

                        // Notifies from cache before any API call, as the single-album fetch does.
                        if (responseData != null) {
                            apiServiceHelper.notifyListeners(new ApiResponse<List<Album>>(treeCacheKey.hashCode(),
                                    responseCode, responseData, isCacheEntryExpired));
                        }
                        // if response data == null then get the data from the api instead and add to the cache
                        if (responseData == null || isCacheEntryExpired) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Cache miss or expired entry...make call to api");
                            }
                            ApiResources apiResources = ApiResources.getInstance(context);
                            UserAlbumService service = new UserAlbumService(apiResources.getClient());
                            TreeableCollection<Long, Album> treeableCollection = null;
                            try {
                                // The "a" parameters are sent only when at least one association
                                // was given.
                                if (params != null && !params.isEmpty()) {
                                    treeableCollection = service.fetchUserAlbumsTreeable(userIdentifier, params);
                                } else {
                                    treeableCollection = service.fetchUserAlbumsTreeable(userIdentifier);
                                }
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Call to api was successful");
                                }
                                // The listener receives the treed list ordered by the comparator,
                                // not the raw collection.
                                responseData = treeableCollection.getTreedList(albumComparator);

                                // Caching happens only when a list was produced. The flat key
                                // receives the treed list on both strategies, and the tree key
                                // receives the collection in memory only.
                                if (responseData != null) {
                                    responseCode = 200; // special case for 200

                                    CacheManager.getInstance(context).putAlbums(flatCacheKey, responseData,
                                            CacheStrategy.BOTH);

                                    CacheManager.getInstance(context).putAlbumTreeableCollection(treeCacheKey,
                                            treeableCollection, CacheStrategy.MEMORY);
                                }
                            } catch (ApiException e) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Exception while executing api client service call");
                                }

                                e.printStackTrace();
                                responseCode = getHttpResponseCode(e);
                                responseException = e;
                            }
                            // Final notification with expired false. On failure it carries
                            // whatever responseData held before the call, such as a stale cached
                            // list.
                            apiServiceHelper.notifyListeners(new ApiResponse<List<Album>>(treeCacheKey.hashCode(),
                                    responseCode, responseData, false, responseException));

                        }

                    }
                };
                apiServiceHelper.execute(treeCacheKey.hashCode(), runner, listener);
            }
            return treeCacheKey.hashCode();
        }
    }

    /**
     * No associations, offset or limit, so no query parameters are sent and the key has null
     * associations and paging fields.
     */
    public static long fetchSubAlbums(Context context, AlbumIdentifier albumIdentifier,
                                      ApiResponseListener<List<Album>> listener) {
        return fetchSubAlbums(context, albumIdentifier, null, null, null, listener);
    }

    /**
     * Lock objects for the sub-album fetch; the full overload below synchronizes on the
     * offset/limit one.
     */
    private static final Object LOCK_FETCHSUBALBUMSOFFSETLIMIT = new Object() {
    };

    private static final Object LOCK_FETCHSUBALBUMS = new Object() {
    };

    /**
     * Fetches child albums for albumIdentifier
     *
     * @param albumIdentifier - ident for the parent album to be fetched
     * @param associations    - filtering associations for this request
     * @param offset          - offset
     * @param limit           - limit
     * @param listener        - message retrieval listener
     * @return the unique id for this request
     */
    public static long fetchSubAlbums(final Context ctx, final AlbumIdentifier albumIdentifier,
                                      final List<AlbumAssociation> associations, final Integer offset, final Integer limit,
                                      ApiResponseListener<List<Album>> listener) {
        // Builds query parameters lazily: the map is created by the first non-null input. For
        // example, null associations with offset 20 and limit 10 give {offset: ["20"], limit:
        // ["10"]}.
        synchronized (LOCK_FETCHSUBALBUMSOFFSETLIMIT) {
            MultivaluedMap<String, String> tempParams = null;
            if (associations != null) {
                tempParams = new MultivaluedMapImpl();
                for (AlbumAssociation association : associations) {
                    tempParams.add("a", association.toString());
                }
            }
            if (offset != null) {
                if (tempParams == null) {
                    tempParams = new MultivaluedMapImpl();
                }
                tempParams.add("offset", String.valueOf(offset));
            }

            if (limit != null) {
                if (tempParams == null) {
                    tempParams = new MultivaluedMapImpl();
                }
                tempParams.add("limit", String.valueOf(limit));
            }
            final MultivaluedMap<String, String> params = tempParams;

            final Context context = ctx.getApplicationContext();

            // Keyed by the parent album's identifier. Offset and limit are part of the key, so
            // each page is cached and requested separately. The mappings take the owner from the
            // parent identifier because the first argument is null.
            final CacheKey cacheKey = new CacheKey(CacheKey.Quantity.COLLECTION, CacheKey.KeyField.ALBUM_PARENT_ID,
                    albumIdentifier.getIdentifier(), generateParentMappings(null, albumIdentifier),
                    albumAssociationListToCacheAssociationList(associations), null, offset, limit);

            final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
            // When the key is reported active, this call schedules nothing of its own and returns
            // the same id.
            if (!apiServiceHelper.isRequestActiveAddListener(cacheKey.hashCode(), listener)) {
                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        List<Album> responseData = null;
                        int responseCode = 0;
                        ApiException responseException = null;
                        boolean isCachedEntryExpired = false;

                        // check the cache first
                        CacheResult<List<Album>> cachedAlbumList = CacheManager.getInstance(context).getAlbums(
                                cacheKey);
                        // Unlike the single-album path, an empty cached list counts as a hit here,
                        // so an empty page is served from cache.
                        if (cachedAlbumList != null && cachedAlbumList.getData() != null) {
                            //even if the cache is expired, we should return the data
                            responseData = cachedAlbumList.getData();
                            responseCode = 200; // special case for 200
                            isCachedEntryExpired = cachedAlbumList.isExpired();

                            apiServiceHelper.notifyListeners(new ApiResponse<List<Album>>(cacheKey.hashCode(),
                                    responseCode, responseData, isCachedEntryExpired));
                        }

                        // if response data == null then get the data from the
                        // api instead and add to the
                        // cache
                        if (responseData == null || isCachedEntryExpired) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Cache miss or entry expired...make call to api");
                            }
                            ApiResources apiResources = ApiResources.getInstance(context.getApplicationContext());
                            UserAlbumService service = new UserAlbumService(apiResources.getClient());

                            try {
                                // Paging and association parameters are sent only when at least
                                // one was given; otherwise the parameterless overload is used.
                                if (params != null && !params.isEmpty()) {
                                    responseData = service.fetchSubAlbums(albumIdentifier, params);
                                } else {
                                    responseData = service.fetchSubAlbums(albumIdentifier);
                                }
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Call to api was successful");
                                }
                                responseCode = 200; // special case for 200
                            } catch (ApiException e) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Exception while executing api client service call");
                                }

                                e.printStackTrace();
                                responseCode = getHttpResponseCode(e);
                                responseException = e;
                            }

                            // Only successful responses replace the cached page, on both cache
                            // strategies.
                            if (responseCode == 200) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Response successful, add results to memory cache");
                                }
                                CacheManager.getInstance(context).putAlbums(cacheKey, responseData, CacheStrategy.BOTH);
                            }

                            // Final notification with expired false. After a failed refresh,
                            // responseData may still hold the stale cached page.
                            apiServiceHelper.notifyListeners(new ApiResponse<List<Album>>(cacheKey.hashCode(),
                                    responseCode, responseData, false, responseException));
                        }

                    }
                };
                apiServiceHelper.execute(cacheKey.hashCode(), runner, listener);
            }
            return cacheKey.hashCode();
        }
    }

    /**
     * Guards createAlbum's key building and scheduling.
     */
    private static final Object LOCK_CREATEALBUM = new Object() {
    };

    public static long createAlbum(Context ctx, final UserIdentifier user, final Album album,
                                   ApiResponseListener<Album> listener) {
        synchronized (LOCK_CREATEALBUM) {
            if (logger.isDebugEnabled()) {
                logger.debug("createAlbum called");
            }

            // The request id comes from the owner, title, parent id and an operation tag. A null
            // parent id becomes the text "null" through String.valueOf, and a second create with
            // the same values while the first is active schedules no new request.
            List<String> values = new ArrayList<String>();
            values.add(user.getIdentifier());
            values.add(album.getTitle());
            values.add(String.valueOf(album.getParentId()));
            values.add("createAlbum");

            final Context context = ctx.getApplicationContext();
            final int requestUUID = buildApiRequestUUID(values);

            final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
            if (!apiServiceHelper.isRequestActiveAddListener(requestUUID, listener)) {
                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        ApiResources apiResources = ApiResources.getInstance(context);
                        UserAlbumService service = new UserAlbumService(apiResources.getClient());

                        Album responseData = null;
                        int responseCode = 0;
                        ApiException responseException = null;

                        try {
                            // Create first, then re-fetch below so the cache gets the album with
                            // stats and link codes.
                            responseData = service.createAlbum(user, album);

                            if (logger.isDebugEnabled()) {
                                logger.debug("Call to api was successful");
                            }
                            responseCode = 200; // special case for 200

                            Album updatedAlbum = responseData;
                            try {
                                // The re-fetch uses the new album's id with the creating user as
                                // owner, requesting both stats and link codes.
                                responseData = service.findByIdentifier(
                                        new ClientUserAlbumIdentifier(responseData.getId(), user), true, true);
                                List<CacheKey.Association> associations = new ArrayList<CacheKey.Association>();
                                associations.add(CacheKey.Association.ALBUM_STATS);
                                associations.add(CacheKey.Association.ALBUM_LINKCODES);

                                // The key mirrors the one fetchAlbumByIdentifier builds for both
                                // flags set, with owner and parent mappings taken from the album
                                // itself.
                                CacheKey newCacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL,
                                        CacheKey.KeyField.ALBUM_ID, String.valueOf(responseData.getId()),
                                        generateParentMappings(responseData), associations, null, null, null);

                                // Adds the album to cached collections, then drops every cached
                                // tree, since trees built before the create no longer reflect the
                                // hierarchy.
                                CacheManager.getInstance(context).addAlbumToCachedCollection(newCacheKey, responseData);
                                CacheManager.getInstance(context).clearAlbumTreeableCollections();
                            } catch (ApiException e) {
                                //the new fetch of the album has failed, so simply insert what we got back from the create call
                                responseData = updatedAlbum;
                                CacheKey newCacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL,
                                        CacheKey.KeyField.ALBUM_ID, String.valueOf(responseData.getId()),
                                        generateParentMappings(responseData), null, null, null, null);

                                CacheManager.getInstance(context).addAlbumToCachedCollection(newCacheKey, responseData);
                                CacheManager.getInstance(context).clearAlbumTreeableCollections();
                            }
                        } catch (ApiException e) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Exception while executing api client service call");
                            }

                            e.printStackTrace();
                            responseCode = getHttpResponseCode(e);
                            responseException = e;
                        }

                        // Create and update send one notification only, with expired false.
                        apiServiceHelper.notifyListeners(new ApiResponse<Album>(requestUUID, responseCode, responseData,
                                false, responseException));
                    }
                };

                apiServiceHelper.execute(requestUUID, runner, listener);
            }
            return requestUUID;
        }
    }

    /**
     * Guards updateAlbum's key building and scheduling.
     */
    private static final Object LOCK_UPDATEALBUM = new Object() {
    };

    public static long updateAlbum(Context ctx, final Album album, final boolean isAlbumMove,
                                   ApiResponseListener<Album> listener) {
        synchronized (LOCK_UPDATEALBUM) {
            if (logger.isDebugEnabled()) {
                logger.debug("updateAlbum called");
            }

            // The request id depends only on the album id and a tag. A second update of the same
            // album while the key is reported active schedules nothing, so its album argument is
            // not sent.
            List<String> values = new ArrayList<String>();
            values.add(String.valueOf(album.getId()));
            values.add("updateAlbum");

            final int requestUUID = buildApiRequestUUID(values);

            final Context context = ctx.getApplicationContext();
            final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
            if (!apiServiceHelper.isRequestActiveAddListener(requestUUID, listener)) {
                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        ApiResources apiResources = ApiResources.getInstance(context);
                        UserAlbumService service = new UserAlbumService(apiResources.getClient());
                        Album responseData = null;
                        int responseCode = 0;
                        ApiException responseException = null;

                        try {
                            responseData = service.updateAlbum(album);

                            if (logger.isDebugEnabled()) {
                                logger.debug("Call to api was successful");
                            }

                            responseCode = 200; // special case for 200

                            Album updatedAlbum = responseData;
                            try {
                                // The re-fetch builds the owner identifier from the album's owner
                                // id, requesting stats and link codes.
                                responseData = service.findByIdentifier(new ClientUserAlbumIdentifier(
                                        responseData.getId(), new ClientUserIdentifier(album.getOwnerId())), true, true);

                                List<CacheKey.Association> associations = new ArrayList<CacheKey.Association>();
                                associations.add(CacheKey.Association.ALBUM_STATS);
                                associations.add(CacheKey.Association.ALBUM_LINKCODES);

                                CacheKey newCacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL,
                                        CacheKey.KeyField.ALBUM_ID, String.valueOf(responseData.getId()),
                                        generateParentMappings(responseData), associations, null, null, null);

                                CacheManager cacheManager = CacheManager.getInstance(context);
                                // Replaces the cached copy under a key with both associations,
                                // then clears the cached trees.
                                cacheManager.updateCachedAlbum(newCacheKey, responseData);

                                cacheManager.clearAlbumTreeableCollections();
                                // When the album was moved, the media cache is cleared too.
                                if (isAlbumMove) {
                                    cacheManager.clearMedia();
                                }
                            } catch (ApiException e) {
                                //the new fetch of the album has failed, so simply insert what we got back from the update call
                                responseData = updatedAlbum;
                                CacheKey newCacheKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL,
                                        CacheKey.KeyField.ALBUM_ID, String.valueOf(responseData.getId()),
                                        generateParentMappings(responseData), null, null, null, null);

                                CacheManager.getInstance(context).updateCachedAlbum(newCacheKey, responseData);
                                CacheManager.getInstance(context).clearAlbumTreeableCollections();
                            }
                        } catch (ApiException e) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Exception while executing api client service call");
                            }

                            e.printStackTrace();
                            responseCode = getHttpResponseCode(e);
                            responseException = e;
                        }
                        apiServiceHelper.notifyListeners(new ApiResponse<Album>(requestUUID, responseCode, responseData,
                                false, responseException));
                    }
                };

                apiServiceHelper.execute(requestUUID, runner, listener);
            }
            return requestUUID;
        }
    }

    /**
     * Guards deleteAlbum's key building and scheduling.
     */
    private static final Object LOCK_DELETEALBUM = new Object() {
    };

    public static long deleteAlbum(Context ctx, final Album album, ApiResponseListener<Album> listener) {
        synchronized (LOCK_DELETEALBUM) {
            if (logger.isDebugEnabled()) {
                logger.debug("deleteAlbum called");
            }

            final Context context = ctx.getApplicationContext();

            // The request id depends only on the album id and a tag, as in updateAlbum, so the two
            // operations on one album get distinct ids.
            List<String> values = new ArrayList<String>();
            values.add(String.valueOf(album.getId()));
            values.add("deleteAlbum");

            final int requestUUID = buildApiRequestUUID(values);

            final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
            if (!apiServiceHelper.isRequestActiveAddListener(requestUUID, listener)) {
                Runnable runner = new Runnable() {

                    @Override
                    public void run() {
                        ApiResources apiResources = ApiResources.getInstance(context.getApplicationContext());
                        UserAlbumService service = new UserAlbumService(apiResources.getClient());
                        int responseCode = 0;
                        ApiException responseException = null;
                        try {
                            // The delete returns nothing, so the notification below carries the
                            // album that was passed in.
                            service.deleteAlbum(album);

                            if (logger.isDebugEnabled()) {
                                logger.debug("Call to api was successful");
                            }

                            responseCode = 200; // special case for 200

                            // The key has null associations and parent mappings built from the
                            // album, which identify the cached entries to remove.
                            CacheKey deletedKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.ALBUM_ID,
                                    String.valueOf(album.getId()), generateParentMappings(album), null, null, null, null);

                            // Removes the album from the cache, then drops every cached tree that
                            // might still contain it.
                            CacheManager.getInstance(context).deleteCachedAlbum(deletedKey, album);
                            CacheManager.getInstance(context).clearAlbumTreeableCollections();
                        } catch (ApiException e) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Exception while executing api client service call");
                            }

                            e.printStackTrace();
                            responseCode = getHttpResponseCode(e);
                        }
                        // On success the code is 200; on failure it is the code derived from the
                        // exception.
                        apiServiceHelper.notifyListeners(new ApiResponse<Album>(requestUUID, responseCode, album,
                                false, responseException));
                    }
                };

                apiServiceHelper.execute(requestUUID, runner, listener);
            }
            return requestUUID;
        }
    }

    /**
     * Converts client association values to cache association values in the same order. A null or
     * empty input gives null rather than an empty list, so both produce the same cache key.
     */
    private static List<CacheKey.Association> albumAssociationListToCacheAssociationList(
            List<AlbumAssociation> albumAssocs) {
        List<CacheKey.Association> associations = null;

        if (albumAssocs != null && albumAssocs.size() > 0) {
            associations = new ArrayList<CacheKey.Association>();

            for (AlbumAssociation assoc : albumAssocs) {
                associations.add(CacheKey.convertAlbumAssociation(assoc));
            }
        }

        return associations;
    }

    /**
     * Builds the owner and parent fields that place a cache entry. Returns null when both
     * arguments are null. Otherwise the owner comes from albumIdentifier, or from
     * parentAlbumIdentifier when albumIdentifier is null. The parent id is added only when a
     * parent identifier is given, so (album, null) yields only the owner, while (null, parent)
     * yields both the owner and the parent's identifier.
     */
    private static Map<CacheKey.KeyField, String> generateParentMappings(AlbumIdentifier albumIdentifier,
                                                                         AlbumIdentifier parentAlbumIdentifier) {
        Map<CacheKey.KeyField, String> mappings = null;
        if (albumIdentifier != null || parentAlbumIdentifier != null) {
            mappings = new HashMap<CacheKey.KeyField, String>();
            if (albumIdentifier != null) {
                mappings.put(CacheKey.KeyField.ALBUM_OWNER_ID, albumIdentifier.getOwner().getIdentifier());
            } else {
                mappings.put(CacheKey.KeyField.ALBUM_OWNER_ID, parentAlbumIdentifier.getOwner().getIdentifier());
            }
            if (parentAlbumIdentifier != null) {
                mappings.put(CacheKey.KeyField.ALBUM_PARENT_ID, parentAlbumIdentifier.getIdentifier());
            }
        }

        return mappings;
    }

    /**
     * Derives both identifiers from the album's own id, parent id and owner id, so the result
     * always holds both the owner and parent fields. A null album gives null.
     */
    private static Map<CacheKey.KeyField, String> generateParentMappings(Album album) {
        if (album != null) {
            return generateParentMappings(new ClientUserAlbumIdentifier(album.getId().longValue(),
                    new ClientUserIdentifier(album.getOwnerId())), new ClientUserAlbumIdentifier(album.getParentId().longValue(),
                    new ClientUserIdentifier(album.getOwnerId())));
        }

        return null;
    }
}
