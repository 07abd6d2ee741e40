/*
 * Wraps the app's image operations in asynchronous calls that each return a model object at once
 * and fill it in later. GraphQL queries and mutations go through the inherited Apollo client with
 * authentication headers, while uploads and file downloads go through RemoteImagesService over
 * Retrofit. Most methods follow one pattern: create the result, usually mark it loading, enqueue
 * the call, then set fields in the callback and notify observers with a success or error Resource.
 * download() shares one synchronized map keyed by InflightKey, so concurrent requests for the same
 * image ride on a single fetch and are all notified together when it ends. The single instance
 * comes from createInstance, which starts fetching the supported upload formats into
 * AppPreferences; reset clears stored images and fetches those formats again.
 */
package com.bellazo.android.repository;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloMutationCall;
import com.apollographql.apollo.ApolloQueryCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.request.RequestHeaders;
import com.google.gson.Gson;
import com.bellazo.android.DeleteImagesMutation;
import com.bellazo.android.GetDirectLinksQuery;
import com.bellazo.android.GetSingleImageQuery;
import com.bellazo.android.GetSupportedFileTypesQuery;
import com.bellazo.android.GetUserTagsQuery;
import com.bellazo.android.MoveImagesMutation;
import com.bellazo.android.SearchQuery;
import com.bellazo.android.UpdateImageMutation;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.app.ServiceLocator;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.ImageInfo;
import com.bellazo.android.model.LinksCollection;
import com.bellazo.android.model.SearchInfo;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.model.UserTagsInfo;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.net.RemoteImagesService;
import com.bellazo.android.net.dto.AlbumImageUploadInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.util.ActiveData;
import com.bellazo.android.util.AppPreferences;
import com.bellazo.android.util.CollectionUtil;
import com.bellazo.android.util.GsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Final, with a private constructor, so createInstance is the only way to obtain one. client,
 * apiService, getAuthenticationHeaders and hasErrors are used unqualified throughout and are
 * inherited, not declared in this class.
 */
public final class ImageRepository extends BaseRepository
{
    private final static String LOGTAG = ConfigManager.buildTag(ImageRepository.class);

    // Singleton instance
    private static ImageRepository Singleton = null;

    /**
     * Maps each image being fetched to every ImageInfo that asked for it, with the first requester
     * at index 0. An entry exists only from the moment download() starts a fetch until that
     * fetch's cleanup() removes it. Every read and write of this map happens while synchronized on
     * it, because callers and completion callbacks run on different threads.
     */
    private final HashMap<InflightKey, List<ImageInfo>> inflightDownloads = new HashMap<>();

    ////////////////////////////////////////////////////////////////////////////

    private ImageRepository(ApiService apiService, AnalyticsProvider bugTracker) {
        // The supported-formats query below is enqueued during construction, so formats start
        // loading as soon as the singleton exists. Its returned SuccessInfo is dropped; only the
        // write into AppPreferences remains.
        super(apiService, bugTracker);

        // Initialize list of allowed file-types for upload
        getAllowedFileTypes();
    }

    ////////////////////////////////////////////////////////////////////////////

    public static ImageRepository createInstance(ApiService apiService, AnalyticsProvider bugTracker) {
        // A second call throws instead of replacing the instance, so every holder of the
        // repository keeps the same object.
        if(ImageRepository.Singleton != null) {
            throw new IllegalStateException("INSTANCE already initialized.");
        }

        // Memoize
        ImageRepository.Singleton = new ImageRepository(apiService, bugTracker);
        return ImageRepository.Singleton;
    }

    ////////////////////////////////////////////////////////////////////////////

    private void dump(List<String> items) {
        for (String item : items) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    public AlbumImageUploadInfo upload(
            int albumIndex,
            String filepath,
            String title,
            String description,
            long startPos,
            int bytesToWrite,
            int uploadSize
    ) {
        // The returned object is the live handle. Callers observe it, and the callback later
        // copies the server's reply into this same instance rather than producing a new one. All
        // seven arguments go to RemoteImagesService unchanged, and that service decides how
        // startPos, bytesToWrite and uploadSize are used.
        final AlbumImageUploadInfo result = new AlbumImageUploadInfo();
        result.setChangedAndNotifyObservers(Resource.<AlbumImageUploadInfo>loading());

        RemoteImagesService.getInstance().upload(albumIndex, filepath, title, description, startPos, bytesToWrite, uploadSize)
                .enqueue(new Callback<AlbumImageUploadInfo>()
                {
                    @Override
                    public void onFailure(final Call<AlbumImageUploadInfo> call, final Throwable e) {
                        // For a SocketTimeoutException with message "timeout" this gives
                        // "SocketTimeoutException: timeout"; the same text goes to the log and to
                        // observers.
                        final String errmsg = e.getClass().getSimpleName() + ": " + e.getMessage();
                        Log.e(LOGTAG, "onFailure().e="+errmsg, e);

                        // -1 is not an HTTP status, so observers can tell a request that never got
                        // a response apart from one the server rejected.
                        result.setResponseCode(-1);
                        result.setChangedAndNotifyObservers(Resource.<AlbumImageUploadInfo>error(errmsg));
                    }

                    @Override
                    public void onResponse(final Call<AlbumImageUploadInfo> call, final retrofit2.Response<AlbumImageUploadInfo> response)
                    {
                        // isSuccessful is true only for status 200 to 299; every other status
                        // takes the error branch.
                        if (response.isSuccessful()) // 200-299
                        {
                            // NOTE: The high-level lifecycle observer is maintained, while the low-level field-metadata synced
                            final List observers = result.getObservers();
                            // Order matters here. The observers are captured before copyInto and
                            // re-added after it, and only then is the success resource sent, so
                            // subscribers from before the response still hear about it.
                            GsonUtil.copyInto(result, response.body());
                            // Set after copyInto so that, whatever the copy wrote, the field ends
                            // up holding this response's status code.
                            result.setResponseCode(response.raw().code());
                            result.addObservers(observers);

                            new Gson().toJson(result);

                            result.setChangedAndNotifyObservers(Resource.<AlbumImageUploadInfo>success());
                        }
                        else {
                            // error response from server
                            final ResponseBody errorBody = response.errorBody();
                            // The status is recorded before the body is read, so it is kept even
                            // if reading the error body fails below.
                            result.setResponseCode(response.raw().code());

                            Resource<AlbumImageUploadInfo> resource = null;

                            if(errorBody != null) {
                                try {
                                    // string() reads the whole error body, which OkHttp allows
                                    // only once; the text becomes the error message observers
                                    // receive.
                                    final String errbodyContent = "" + errorBody.string();

                                    Log.e(LOGTAG, "onResponse(): response.errorBody()="+errbodyContent);

                                    resource = Resource.<AlbumImageUploadInfo>error(errbodyContent);
                                }
                                catch(IOException e) {
                                    // reading errorBody()
                                    final String errmsg = "ERROR: IOException: " + e.getMessage();
                                    Log.e(LOGTAG, errmsg, e);

                                    resource = Resource.<AlbumImageUploadInfo>error(errmsg);
                                }
                            }
                            else {
                                final String errmsg = "ERROR: Error response body is NULL.";
                                Log.e(LOGTAG, errmsg);

                                resource = Resource.<AlbumImageUploadInfo>error(errmsg);
                            }

                            // Each of the three branches above assigns resource, so observers
                            // always receive an error here; the cases differ only in message text.
                            result.setChangedAndNotifyObservers(resource);
                        }
                    }
                });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public SuccessInfo deleteImages(String albumId, List<String> imageIds)
    {
        // An empty id list returns before any request and before any notification. The result only
        // has success set to true, and no loading or success resource is ever sent for it.
        final SuccessInfo result = new SuccessInfo();

        // Simple case: No-op
        if(imageIds.isEmpty()) {
            result.setSuccess(true);
            return result;
        }

        result.setChangedAndNotifyObservers(Resource.<SuccessInfo>loading());

        final GraphqlOperation operation = GraphqlOperation.UpdateImageMutation;
        // imageIds are sent as given; duplicates and ids outside albumId are not checked here.
        final ApolloMutationCall<DeleteImagesMutation.Data> call = client.mutate(
                DeleteImagesMutation.builder()
                        .albumId(albumId)
                        .imageIds(imageIds)
                        .build());

        // Headers are obtained once, when the call is made, and attached to this request only.
        final RequestHeaders headers = this.getAuthenticationHeaders();
        call.requestHeaders(headers).enqueue(new ApolloCall.Callback<DeleteImagesMutation.Data>()
        {
            @Override
            public void onResponse(Response<DeleteImagesMutation.Data> response)
            {
                // When hasErrors returns true the rest of this callback is skipped, so any
                // notification for that case has to come from hasErrors.
                if(hasErrors(LOGTAG, response, operation, result)) {
                    return;
                }

                final DeleteImagesMutation.Data data = response.data();

                if (data != null) {
                    // The flag mirrors the boolean the server returned, and the Resource is
                    // success even when that flag is false. Callers must read the flag to learn
                    // whether the images were deleted.
                    result.setSuccess(data.deleteImages());

                    new Gson().toJson(result);

                    result.setChangedAndNotifyObservers(Resource.success(result));
                }
                else {
                    Log.e(LOGTAG, "deleteImages(): data==null");

                    result.setChangedAndNotifyObservers(
                            Resource.error("Empty response; data==null"));
                }
            }

            @Override
            public void onFailure(ApolloException e) {
                // Apollo reports network and parse failures here. Only the exception message is
                // passed on, so observers lose the exception type.
                result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
            }
        });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public ImageInfo download(final ImageInfo imageInfo)
    {
        // Captured before the lock for the request made after it is released.
        final String remoteFullsizeUrl = imageInfo.getUrl();
        final ServiceLocator locator = App.serviceLocator;

        Resource<ImageInfo> resource = null;

        ImageStorageManager storageManager = locator.getImageStorageManager();
        // Requests are deduplicated by album id, image id and image type, not by url. Two
        // ImageInfo objects with the same three values share one fetch even if their urls differ.
        final InflightKey inflightKey = new InflightKey(imageInfo);

        // Lookup, cache check and insertion happen under one lock, so two callers asking for the
        // same key at once cannot both start a download; the second always finds the first one's
        // list.
        synchronized (inflightDownloads) {
            List<ImageInfo> list = inflightDownloads.get(inflightKey);

            // A fetch for this key is already running, so this request is appended and only gets a
            // loading notification now. Example: A and then B ask for album a1, image i7, same
            // type. A misses the cache, creates [A] and starts the fetch. B finds [A], the list
            // becomes [A, B], and B returns without a request. When the fetch ends, cleanup gives
            // B A's uri, notifies both with the same resource and removes the key.
            if (list != null) {
                resource = Resource.loading();

                imageInfo.setChangedAndNotifyObservers(resource);

                // Defer further processing
                list.add(imageInfo);

                return imageInfo;
            } else {
                // Check if already successfully downloaded/cached!
                resource = storageManager.findImage(imageInfo);

                if (resource.isSuccess()) {
                    imageInfo.setChangedAndNotifyObservers(resource);

                    return imageInfo;
                }

                // The first requester goes at index 0, and cleanup() relies on this: it copies
                // index 0's uri into every later entry.
                list = new ArrayList<>();
                list.add(imageInfo);

                // Start new download
                inflightDownloads.put(inflightKey, list);

                // Update caller
                resource = Resource.loading();
                imageInfo.setChangedAndNotifyObservers(resource);
            }
        }

        // OUTSIDE LOCK

        final String albumOwner = apiService.getUsername();

        RemoteImagesService.getInstance()
                .download(albumOwner, imageInfo.getAlbumId(), remoteFullsizeUrl)
                .enqueue(new Callback<ResponseBody>()
                {
                    // Every outcome of this request must reach cleanup. An entry left in the map
                    // would make every later download() of this key join a fetch that has already
                    // ended and wait in loading state for good.
                    @Override
                    public void onFailure(final Call<ResponseBody> call, final Throwable e)
                    {
                        String errmsg = e.getClass().getSimpleName() + ": " + e.getMessage();
                        Log.e(LOGTAG, "onFailure().e="+errmsg, e);

                        // So the inFlight downloadMap is cleaned up correctly
                        cleanup(Resource.<ImageInfo>error(errmsg));
                    }

                    @Override
                    public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response)
                    {
                        // Each branch below schedules exactly one cleanup call, either directly or
                        // through a task run elsewhere, so the map entry for this fetch gets
                        // removed.
                        if (response.isSuccessful()) // 200-299
                        {
                            final ResponseBody body = response.body();

                            // On success, writeToDisk() runs on the disk IO executor, and cleanup()
                            // runs on that same thread with whatever Resource the write returns.
                            if (body != null) {
                                // Write image bytes to disk asynchronously
                                locator.getExecutors().diskIO().execute(
                                        () -> cleanup(storageManager.writeToDisk(imageInfo, body)));
                            }
                            else {
                                // A null body calls cleanup directly on the callback thread,
                                // unlike the error branch below, which posts to the main thread.
                                cleanup(Resource.<ImageInfo>error(
                                        "ERROR: Response body is NULL."));
                            }
                        }
                        else { // < 200 or >= 300
                            // error response from server
                            final Handler mainThread = new Handler(Looper.getMainLooper());
                            final ResponseBody errorBody = response.errorBody();

                            if(errorBody != null) {
                                try {
                                    // The error text is read here on the callback thread, and only
                                    // the finished string is captured by the posted task.
                                    final String errbodyContent = errorBody.string();

                                    Log.e(LOGTAG, "onResponse(): response.errorBody()="+errbodyContent);

                                    // *** UpdateUI from background thread ***
                                    mainThread.post(() -> cleanup(Resource.<ImageInfo>error(errbodyContent)));
                                }
                                catch(IOException e) {
                                    final String errmsg = "ERROR: IOException: " + e.getMessage();
                                    Log.e(LOGTAG, errmsg, e);

                                    // *** UpdateUI from background thread ***
                                    mainThread.post(() -> cleanup(Resource.<ImageInfo>error(errmsg)));
                                }
                            }
                            else {
                                // *** UpdateUI from background thread ***
                                mainThread.post(() -> cleanup(Resource.<ImageInfo>error(
                                        "ERROR: Error response body is NULL.")));
                            }
                        }
                    }

                    // Runs once per fetch, on the disk IO thread, the main thread or the callback
                    // thread depending on the outcome. The lock keeps it from interleaving with
                    // download() appending requesters to the same list. A requester appended
                    // before the lock is taken here is notified; one arriving after the key is
                    // removed starts a fresh lookup.
                    private void cleanup(Resource<ImageInfo> resource)
                    {
                        synchronized (inflightDownloads) {
                            List<ImageInfo> list = null;

                            // The uri is read from the first requester's ImageInfo when cleanup()
                            // runs, which on the success path is after writeToDisk() has returned.
                            final Uri fullsizeUri = imageInfo.getUri();

                            // On the error paths writeToDisk never ran, so later entries receive
                            // whatever uri the first requester already had.
                            list = inflightDownloads.get(inflightKey);

                            // Every entry, the first included, gets the same resource instance, in
                            // the order the requests arrived.
                            for(int i=0;i < CollectionUtil.safeList(list).size(); i++) {
                                // This local shadows the captured first requester; inside the loop
                                // it is the i-th entry of the list.
                                final ImageInfo imageInfo = list.get(i);

                                // Requests queued behind the first one take its uri
                                if (i > 0) {
                                    imageInfo.setUri(fullsizeUri);
                                }

                                imageInfo.setChangedAndNotifyObservers(resource);
                            }

                            // cleanup inFlights downloadMap 'cause this download finished
                            inflightDownloads.remove(inflightKey);
                        }
                    }
                });

        // The caller's own object comes back in loading state; the outcome reaches it only through
        // observers, never through this return value.
        return imageInfo;
    }

    ////////////////////////////////////////////////////////////////////////////

    public SuccessInfo getAllowedFileTypes()
    {
        // No loading state is set, so observers see nothing until the query ends.
        final SuccessInfo result = new SuccessInfo();

        final GraphqlOperation operation = GraphqlOperation.GetSupportedFileTypesQuery;
        final ApolloQueryCall<GetSupportedFileTypesQuery.Data> call = client.query(
                GetSupportedFileTypesQuery.builder()
                        .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call
                .requestHeaders(headers)
                .enqueue(new ApolloCall.Callback<GetSupportedFileTypesQuery.Data>()
                {
                    @Override
                    public void onResponse(Response<GetSupportedFileTypesQuery.Data> response)
                    {
                        if (hasErrors(LOGTAG, response, operation, result)) {
                            return;
                        }

                        final GetSupportedFileTypesQuery.Data data = response.data();
                        if (data != null) {
                            List<String> imageFormats = data.getSupportedFileTypes().imageTypes();
                            List<String> videoFormats = data.getSupportedFileTypes().videoTypes();

                            if (ConfigManager.isDebug()) {
                                dump(imageFormats);
                                dump(videoFormats);
                            }

                            // The format lists are stored in AppPreferences, which is where later
                            // readers find them; result only reports whether this run stored them.
                            AppPreferences appPreferences = apiService.getAppPreferences();
                            appPreferences.setSupportedImageFormats(imageFormats);
                            appPreferences.setSupportedVideoFormats(videoFormats);

                            result.setSuccess(true);
                            result.setChangedAndNotifyObservers(Resource.success());
                        }
                        else {
                            // On missing data, as on failure below, success is set false but
                            // observers still receive a success Resource, so the flag, not the
                            // Resource state, carries the outcome.
                            Log.e(LOGTAG, "getAllowedFileTypes(): data==null");
                            result.setSuccess(false);
                            result.setChangedAndNotifyObservers(Resource.success());
                        }
                    }

                    @Override
                    public void onFailure(ApolloException exception) {
                        // A failed query leaves any formats that an earlier run stored in
                        // AppPreferences untouched.
                        result.setSuccess(false);
                        result.setChangedAndNotifyObservers(Resource.success());
                    }
                });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public LinksCollection getDirectLinks(final List<String> ids)
    {
        // ids are passed through unchanged, and the returned links list is stored as the server
        // sends it; nothing here pairs links with ids.
        final LinksCollection result = new LinksCollection();
        result.setChangedAndNotifyObservers(Resource.loading());

        final GraphqlOperation operation = GraphqlOperation.GetSingleImageQuery;
        final ApolloQueryCall<GetDirectLinksQuery.Data> call = client.query(
                GetDirectLinksQuery.builder()
                        .ids(ids)
                        .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call
                .requestHeaders(headers)
                .enqueue(new ApolloCall.Callback<GetDirectLinksQuery.Data>()
                {
                    @Override
                    public void onResponse(Response<GetDirectLinksQuery.Data> response)
                    {
                        if(hasErrors(LOGTAG, response, operation, result)) {
                            return;
                        }

                        final GetDirectLinksQuery.Data data = response.data();
                        if (data != null) {
                            List<String> links = data.getDirectLinks();
                            result.setLinks(links);

                            new Gson().toJson(result);

                            result.setChangedAndNotifyObservers(Resource.success(result));
                        }
                        else {
                            Log.e(LOGTAG, "getDirectLinks(): data==null");

                            result.setChangedAndNotifyObservers(Resource.error(
                                    "Empty response; data==null"));
                        }
                    }

                    @Override
                    public void onFailure(ApolloException exception) {
                        result.setChangedAndNotifyObservers(Resource.error(exception.getMessage()));
                    }
                });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public ImageInfo getStaticImage(final String url)
    {
        // This ImageInfo only carries state for url. It is not keyed into the in-flight map or
        // looked up in storage, so each call makes a new request.
        final ImageInfo imageInfo = new ImageInfo("", "", url, ImageInfo.ImageType.FULLSIZE, false);
        imageInfo.setChangedAndNotifyObservers(Resource.loading());

        RemoteImagesService.getInstance().download(url).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable e)
            {
                String errmsg = e.getClass().getSimpleName() + ": " + e.getMessage();
                Log.e(LOGTAG, "onFailure().e="+errmsg, e);

                imageInfo.setChangedAndNotifyObservers(Resource.<ImageInfo>error(errmsg));
            }

            @Override
            public void onResponse(final Call<ResponseBody> call, final retrofit2.Response<ResponseBody> response)
            {
                if (response.isSuccessful()) // 200-299
                {
                    // Only the state changes on success; the response body is neither read nor
                    // stored, so observers get no image data through this object.
                    imageInfo.setChangedAndNotifyObservers(Resource.success());
                }
                else { // < 200 or >= 300
                    // error response from server
                    final ResponseBody errorBody = response.errorBody();

                    if(errorBody != null) {
                        try {
                            final String errbodyContent = "" + errorBody.string();

                            Log.e(LOGTAG, "onResponse(): response.errorBody()="+errbodyContent);

                            imageInfo.setChangedAndNotifyObservers(Resource.<ImageInfo>error(errbodyContent));
                        }
                        catch(IOException e) {
                            final String errmsg = "ERROR: IOException: " + e.getMessage();
                            Log.e(LOGTAG, errmsg, e);

                            imageInfo.setChangedAndNotifyObservers(Resource.<ImageInfo>error(errmsg));
                        }
                    }
                    else {
                        final String errmsg = "ERROR: Error response body is NULL.";
                        Log.e(LOGTAG, errmsg);

                        imageInfo.setChangedAndNotifyObservers(Resource.<ImageInfo>error(errmsg));
                    }
                }
            }
        });

        return imageInfo;
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    public SearchInfo search(
            String query,
            Boolean nsfw) {
        // The owner is the username apiService reports, and shift, page and perPage are sent as
        // null.
        return this.search(query, getApiService().getUsername(), null, null, null, nsfw);
    }

    public SearchInfo search(
            String query,
            String owner,
            Integer shift,
            Integer page,
            Integer perPage,
            Boolean nsfw)
    {
        // All six arguments go into the query as given, nulls included.
        final SearchInfo result = new SearchInfo();
        result.setChangedAndNotifyObservers(Resource.loading());

        final GraphqlOperation operation = GraphqlOperation.GetSingleImageQuery;
        final ApolloQueryCall<SearchQuery.Data> call = client.query(
                SearchQuery.builder()
                        .query(query)
                        .owner(owner)
                        .shift(shift)
                        .page(page)
                        .perPage(perPage)
                        .nsfw(nsfw)
                        .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call
                .requestHeaders(headers)
                .enqueue(new ApolloCall.Callback<SearchQuery.Data>()
                {
                    @Override
                    public void onResponse(Response<SearchQuery.Data> response) {
                        if(hasErrors(LOGTAG, response, operation, result)) {
                            return;
                        }

                        final SearchQuery.Data data = response.data();

                        if (data != null) {
                            SearchQuery.SearchImages fields = data.searchImages();
                            new Gson().toJson(fields);

                            // copyInto writes the searchImages fields into result in place, so
                            // result keeps its identity and the observers already attached to it
                            // are notified below.
                            GsonUtil.copyInto(result, fields);

                            new Gson().toJson(result);

                            result.setChangedAndNotifyObservers(Resource.success(result));
                        }
                        else {
                            Log.e(LOGTAG, "search(): data==null");
                            result.setChangedAndNotifyObservers(Resource.error(
                                    "Empty response; data==null"));
                        }
                    }

                    @Override
                    public void onFailure(ApolloException exception) {
                        result.setChangedAndNotifyObservers(Resource.error(exception.getMessage()));
                    }
                });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public AlbumImageInfo getSingleImage(final String albumId, final String imageId)
    {
        final AlbumImageInfo result = new AlbumImageInfo();
        result.setChangedAndNotifyObservers(Resource.loading());

        // Only imageId goes into the query; albumId is used solely on the result.
        final GraphqlOperation operation = GraphqlOperation.GetSingleImageQuery;
        final ApolloQueryCall<GetSingleImageQuery.Data> call = client.query(
                    GetSingleImageQuery.builder()
                        .imageId(imageId)
                        .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call
                .requestHeaders(headers)
                .enqueue(new ApolloCall.Callback<GetSingleImageQuery.Data>()
                {
                    @Override
                    public void onResponse(Response<GetSingleImageQuery.Data> response)
                    {
                        if(hasErrors(LOGTAG, response, operation, result)) {
                            return;
                        }

                        final GetSingleImageQuery.Data data = response.data();

                        if (data != null) {
                            final GetSingleImageQuery.Image subdata = data.image();

                            if (subdata != null) {
                                new Gson().toJson(subdata);

                                GsonUtil.copyInto(result, subdata);
                                // Set after copyInto so result holds the album id the caller asked
                                // with, whatever the copy wrote.
                                result.setAlbumId(albumId);

                                new Gson().toJson(result);

                                result.setChangedAndNotifyObservers(Resource.success(result));
                            }
                            else {
                                // Data came back without an image object; the message tells this
                                // case apart from the data==null case below.
                                result.setChangedAndNotifyObservers(Resource.error(
                                        "Empty response; subdata==null"));
                            }
                        }
                        else {
                            Log.e(LOGTAG, "createAlbum(): data==null");

                            result.setChangedAndNotifyObservers(Resource.error(
                                    "Empty response; data==null"));
                        }
                    }

                    @Override
                    public void onFailure(ApolloException e) {
                        result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }
                });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public UserTagsInfo getUserTags(String tagPattern)
    {
        // On success the user tags list is replaced as a whole by the server's list; tagPattern is
        // sent as given.
        final UserTagsInfo result = new UserTagsInfo();
        result.setChangedAndNotifyObservers(Resource.loading());

        final GraphqlOperation operation = GraphqlOperation.GetUserTagsQuery;
        final ApolloQueryCall<GetUserTagsQuery.Data> call = client.query(
                GetUserTagsQuery.builder()
                        .tagPattern(tagPattern)
                        .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call
                .requestHeaders(headers)
                .enqueue(new ApolloCall.Callback<GetUserTagsQuery.Data>()
                {
                    @Override
                    public void onResponse(Response<GetUserTagsQuery.Data> response)
                    {
                        if(hasErrors(LOGTAG, response, operation, result)) {
                            return;
                        }

                        final GetUserTagsQuery.Data data = response.data();
                        if (data != null) {
                            result.setUserTags(data.getUserTags());

                            new Gson().toJson(result);

                            result.setChangedAndNotifyObservers(Resource.success(result));
                        }
                        else {
                            Log.e(LOGTAG, "addUserTags(): data==null");

                            result.setChangedAndNotifyObservers(Resource.error(
                                    "Empty response; data==null"));
                        }
                    }

                    @Override
                    public void onFailure(ApolloException exception) {
                        result.setChangedAndNotifyObservers(Resource.error(exception.getMessage()));
                    }
                });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Removes the image from the source album.
     */
    public SuccessInfo moveImages(
            final String sourceAlbumId,
            final String targetAlbumId,
            final List<String> imageIds)
    {
        // Simple case: No-op
        final SuccessInfo result = new SuccessInfo();
        // An empty list returns success true with no request and no notification, so observers
        // never see a loading or success resource for it.
        if(imageIds.isEmpty()) {
            result.setSuccess(true);
            return result;
        }
        result.setChangedAndNotifyObservers(Resource.loading());

        final GraphqlOperation operation = GraphqlOperation.MoveImagesMutation;
        final ApolloMutationCall<MoveImagesMutation.Data> call = client.mutate(
                        MoveImagesMutation.builder()
                                .sourceAlbumId(sourceAlbumId)
                                .targetAlbumId(targetAlbumId)
                                .imageIds(imageIds)
                                .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call.requestHeaders(headers).enqueue(new ApolloCall.Callback<MoveImagesMutation.Data>()
        {
            @Override
            public void onResponse(Response<MoveImagesMutation.Data> response)
            {
                if(hasErrors(LOGTAG, response, operation, result)) {
                    return;
                }

                final MoveImagesMutation.Data data = response.data();

                if (data != null) {
                    // The flag is the server's boolean, and the Resource is success whether it is
                    // true or false.
                    result.setSuccess(data.moveImages());

                    new Gson().toJson(result);

                    result.setChangedAndNotifyObservers(Resource.success(result));
                }
                else {
                    Log.e(LOGTAG, "moveImages(): data==null");

                    result.setChangedAndNotifyObservers(Resource.error(
                            "Empty response; data==null"));
                }
            }

            @Override
            public void onFailure(ApolloException exception) {
                result.setChangedAndNotifyObservers(Resource.error(exception.getMessage()));
            }
        });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public SuccessInfo updateImage(AlbumImageInfo imageInfo)
    {
        // Sends album id, id, title, description and user tags from imageInfo in one mutation; any
        // of them null in imageInfo is handed to the builder as null.
        final SuccessInfo result = new SuccessInfo();
        result.setChangedAndNotifyObservers(Resource.loading());

        final GraphqlOperation operation = GraphqlOperation.UpdateImageMutation;
        final ApolloMutationCall<UpdateImageMutation.Data> call = client.mutate(
                UpdateImageMutation.builder()
                        .albumId(imageInfo.getAlbumId())
                        .id(imageInfo.getId())
                        .title(imageInfo.getTitle())
                        .description(imageInfo.getDescription())
                        .userTags(imageInfo.getUserTags())
                        .build());

        final RequestHeaders headers = this.getAuthenticationHeaders();
        call.requestHeaders(headers).enqueue(new ApolloCall.Callback<UpdateImageMutation.Data>()
        {
            @Override
            public void onResponse(Response<UpdateImageMutation.Data> response)
            {
                if(hasErrors(LOGTAG, response, operation, result)) {
                    return;
                }

                final UpdateImageMutation.Data data = response.data();

                if (data != null) {
                    // As with moves and deletes, a false flag still arrives inside a success
                    // Resource.
                    result.setSuccess(data.updateImage());

                    new Gson().toJson(result);

                    result.setChangedAndNotifyObservers(Resource.success(result));
                }
                else {
                    Log.e(LOGTAG, "updateImage(): data==null");

                    result.setChangedAndNotifyObservers(Resource.error(
                            "Empty response; data==null"));
                }
            }

            @Override
            public void onFailure(ApolloException exception) {
                result.setChangedAndNotifyObservers(Resource.<SuccessInfo>error(exception.getMessage()));
            }
        });

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////

    public void reset()
    {
        // Clears stored images first, then starts a new formats fetch. That fetch is asynchronous,
        // so AppPreferences keeps its previous formats until it succeeds. inflightDownloads is not
        // touched, so fetches already running still reach cleanup and notify their requesters.
        final ServiceLocator locator = App.serviceLocator;
        locator.getImageStorageManager().reset();

        // Initialize list of allowed file-types for upload
        getAllowedFileTypes();
    }

    ////////////////////////////////////////////////////////////////////////////

    public static class InflightKey
    {
        /**
         * Text used for equality and toString. For album "a1" and image "i7" it is "a1:i7:"
         * followed by whatever imageType.firstLetter() returns.
         */
        public final String key;

        public final String albumId;
        public final String imageId;
        public final ImageInfo.ImageType imageType;

        /**
         * imageType must be non-null, since firstLetter() is called on it while building key.
         */
        public InflightKey(ImageInfo imageInfo) {
            this.albumId = imageInfo.getAlbumId();
            this.imageId = imageInfo.getImageId();
            this.imageType = imageInfo.getImageType();
            this.key = this.albumId + ":" + this.imageId + ":" + this.imageType.firstLetter();
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null) return false;
            if(!(obj instanceof InflightKey)) return false;
            // Equality compares only the combined key string, not the three separate fields.
            return this.key.equals(((InflightKey)obj).key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.albumId, this.imageId, this.imageType);
        }

        @Override
        public String toString() {
            return this.key;
        }
    }
}
