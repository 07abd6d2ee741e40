/*
 * Loads and changes albums through GraphQL queries and mutations, and keeps the paged,
 * bucket-grouped image list for one album. Most one-shot calls build a request with authentication
 * headers, return a model object already set to loading, and later move it to success or error
 * from the Apollo callback. The image list is paged with a server scroll pointer. getAlbumImagesV2
 * queues loadAlbumImagesPage on the paging executor, which holds pagingSemaphore and, through
 * skipSemaphore, waits for any jumpToNextSection lookup before it sends the next page request.
 * allItemWrappers holds headers and image wrappers in order, getAllItemsCollapsed derives the
 * visible view from collapsedBuckets, and toggleHeaderCollapsed and reset change that shared state
 * on the same executor.
 */
package com.bellazo.android.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.apollographql.apollo.ApolloCall;
import com.bellazo.android.CreateAlbumMutation;
import com.bellazo.android.DeleteAlbumsMutation;
import com.bellazo.android.GetAlbumImagesQuery;
import com.bellazo.android.GetAlbumImagesV2Query;
import com.bellazo.android.GetAlbumQuery;
import com.bellazo.android.GetAllAlbumsQuery;
import com.bellazo.android.GetDirectLinksQuery;
import com.bellazo.android.GetImageNextBlockScrollPointerQuery;
import com.bellazo.android.GetSubAlbumsV2Query;
import com.bellazo.android.GetSubAlbumsWithNestedImagesQuery;
import com.bellazo.android.MoveAlbumsMutation;
import com.bellazo.android.UpdateAlbumMutation;
import com.bellazo.android.app.App;
import com.bellazo.android.app.ConfigManager;
import com.bellazo.android.model.AlbumCollection;
import com.bellazo.android.model.AlbumDetailsInfo;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.model.AlbumImagesCollection;
import com.bellazo.android.model.AlbumInfo;
import com.bellazo.android.model.DirectLinksInfo;
import com.bellazo.android.model.HeaderItemWrapper;
import com.bellazo.android.model.NewAlbumInfo;
import com.bellazo.android.model.SortSelection;
import com.bellazo.android.model.SubAlbumCollection;
import com.bellazo.android.model.SubAlbumInfo;
import com.bellazo.android.model.SuccessInfo;
import com.bellazo.android.net.ApiService;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.service.AnalyticsProvider;
import com.bellazo.android.type.AlbumPrivacyMode;
import com.bellazo.android.type.Sorter;
import com.bellazo.android.util.GsonUtil;

import java.util.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.google.gson.Gson;

/**
 * Uses client, getAuthenticationHeaders and hasErrors, which are not declared here. The paging
 * fields below describe a single image list, and reset clears them together.
 */
public class AlbumRepository extends BaseRepository {
    public static final String LOGTAG = ConfigManager.buildTag(AlbumRepository.class);

    /**
     * Full ordered list of header and image wrappers, including the items of collapsed buckets;
     * getAllItemsCollapsed filters it for display. addHeaderWrappers returns an extended copy
     * instead of changing this list, but it does update the counts on headers it shares with this
     * list.
     */
    public List<HeaderItemWrapper<AlbumImageInfo>> allItemWrappers = new ArrayList<>();

    /**
     * Maps an image to its bucket key. addHeaderWrappers calls it for every new image, so it must
     * be set through setBucketFunction before grouping, and it must not return null because the
     * key is compared with equals.
     */
    public Function<AlbumImageInfo, String> bucketFunction;

    /**
     * Bucket keys that are currently collapsed. toggleHeaderCollapsed adds a key only when it is
     * absent, so each key appears at most once. reset does not clear this list, so collapsed state
     * survives a reload.
     */
    public final List<String> collapsedBuckets = new ArrayList<String>();

    /**
     * Null until setRootAlbumId is called. getRootAlbumId logs a warning while it is still null,
     * and isDeletable compares against it.
     */
    private String rootAlbumId;
    /**
     * Flat list of loaded images. When it is empty, loadAlbumImagesPage treats the call as a first
     * page: it posts loading and sends a request even without a scroll pointer. reset clears it.
     */
    public final List<AlbumImageInfo> allImages = new ArrayList<>();

    public LiveData<Resource<List<HeaderItemWrapper<AlbumImageInfo>>>> getAllItemWrappersResponse() {
        return allItemWrappersResponse;
    }

    /**
     * Starts as loading. toggleHeaderCollapsed posts the collapsed view here with the current
     * scrollPointer, jumpToNextSection posts lookup errors, and reset posts loading again. Every
     * write uses postValue because the writers run on executor or callback threads.
     */
    public final MutableLiveData<Resource<List<HeaderItemWrapper<AlbumImageInfo>>>> allItemWrappersResponse = new MutableLiveData<>(Resource.loading());

    /**
     * LiveData form of the end-of-album flag, returned by getIsAtEndOfAlbum; reset sets it back to
     * false together with isAtEnd.
     */
    public final MutableLiveData<Boolean> atEnd = new MutableLiveData<>(false);

    /**
     * Server cursor for the next page. Once images are loaded, a null value stops
     * loadAlbumImagesPage and jumpToNextSection from sending further requests, unless a breadcrumb
     * is passed. jumpToNextSection replaces it with the pointer of the next block.
     */
    public String scrollPointer;

    /**
     * Thread-safe end flag read by the request gates in loadAlbumImagesPage and jumpToNextSection;
     * while it is true, only a breadcrumb load still sends a request.
     */
    public final AtomicBoolean isAtEnd = new AtomicBoolean(false);

    /**
     * Fair single-permit semaphore that serializes page loads and collapse toggles. When
     * loadAlbumImagesPage sends a request it keeps this permit, so the next load blocks until the
     * permit is released elsewhere. reset replaces the object with a fresh one.
     */
    public Semaphore pagingSemaphore = new Semaphore(1, true);
    /**
     * Fair single-permit semaphore that makes a section skip finish before the next page load.
     * loadAlbumImagesPage takes it before calling jumpToNextSection, whose callbacks release it,
     * and then takes it again, so the load waits for the new scroll pointer.
     */
    public Semaphore skipSemaphore = new Semaphore(1, true);

    public AlbumRepository(ApiService apolloClient, AnalyticsProvider analyticsProvider) {
        super(apolloClient, analyticsProvider);
    }

    /**
     * Builds the visible list from all. Every header is kept, and an image wrapper is kept only
     * when its bucket is not in collapsedBuckets. Headers are rebuilt with a collapsed flag taken
     * from collapsedBuckets now, which corrects stale flags in all; image wrappers keep their own
     * flag. Every entry is a new object, so changes to the result do not touch all. Example:
     * [A(2), a1, a2, B(1), b1] with A collapsed gives [A collapsed, B, b1].
     */
    public final List<HeaderItemWrapper<AlbumImageInfo>> getAllItemsCollapsed(List<HeaderItemWrapper<AlbumImageInfo>> all, List<String> collapsedBuckets) {
        List<HeaderItemWrapper<AlbumImageInfo>> allItems = new ArrayList<>();
        for (HeaderItemWrapper<AlbumImageInfo> item :
                all) {
            if (item.isHeader() || !collapsedBuckets.contains(item.getBucket())) {
                if (item.isHeader()) {
                    // Count, scroll pointer and skipped flag carry over unchanged; only the
                    // collapsed flag is recomputed.
                    allItems.add(new HeaderItemWrapper<>(item.getBucket(), item.getCount(), collapsedBuckets.contains(item.getBucket()), item.getScrollPointer(), item.getWasSkipped()));
                } else {
                    allItems.add(new HeaderItemWrapper<>(item.getData(), item.getBucket(), item.getIsCollapsed(), item.getScrollPointer()));
                }
            }
        }
        return allItems;
    }

    /**
     * Called after a bucket key has been removed from collapsedBuckets. The wrapper is looked up
     * in allItemWrappers with indexOf, which relies on HeaderItemWrapper equality; when it is
     * absent, indexOf gives -1 and get throws IndexOutOfBoundsException. If jumpToNextSection
     * marked that header as skipped, the scroll pointer was moved past its section, so the list is
     * reset and reloaded from the first page.
     */
    private void handleUncollapse(HeaderItemWrapper<AlbumImageInfo> bucketWrapper, String albumId, int pageSize) {
        if (allItemWrappers.get(allItemWrappers.indexOf(bucketWrapper)).getWasSkipped()) {
            // Both calls only queue tasks on the paging executor, so the wipe and the reload run
            // after this method returns; the reload passes no breadcrumb.
            reset();
            getAlbumImagesV2(albumId, pageSize, null);
        }
    }

    //True when the last visible header is collapsed
    private boolean shouldJumpToNextSection() {
        HeaderItemWrapper<AlbumImageInfo> lastHeader = null;
        // Reads the collapsed view rather than allItemWrappers because its headers carry a
        // collapsed flag recomputed from collapsedBuckets.
        for (HeaderItemWrapper<AlbumImageInfo> item : getAllItemsCollapsed(allItemWrappers, collapsedBuckets)) {
            if (item.isHeader()) lastHeader = item;
        }
        // A list with no header yet gives false, so no jump is made.
        return lastHeader != null && lastHeader.getIsCollapsed();
    }

    /**
     * Blocks on both semaphores, so it is meant to run on the paging executor, where
     * getAlbumImagesV2 queues it. A non-null breadcrumb requests the page at that pointer and
     * bypasses the end and pointer checks.
     */
    public void loadAlbumImagesPage(String scrollPointerBreadcrumb, String albumId, int pageSize) {
        try {
            // Held for the whole page load; this method releases it only when no request is sent.
            pagingSemaphore.acquire();

            // Images added to a collapsed bucket are filtered out of the visible list, so the skip
            // lookup runs first and moves the scroll pointer to the next block.
            if (shouldJumpToNextSection()) {
                // This permit is handed to jumpToNextSection, which releases it from its callbacks
                // or at once when it sends no lookup.
                skipSemaphore.acquire();
                jumpToNextSection();
            }

            //Wait for skip to finish before loading more
            skipSemaphore.acquire();

            // Request gate. Example: a first load has isAtEnd false, scrollPointer null and no
            // images, so it sends. After a page has arrived, a null scrollPointer with no
            // breadcrumb falls to the else branch. A non-null breadcrumb always sends, even at the
            // end.
            if ((!isAtEnd.get() && (scrollPointer != null || allImages.size() <= 0)) || scrollPointerBreadcrumb != null) {
                // Loading is posted only for the first page, so later pages leave the current
                // value of allItemWrappersResponse in place.
                if (allImages.size() == 0) {
                    allItemWrappersResponse.postValue(Resource.loading());
                }

                String currentOffset = "";

                if (scrollPointer != null) {
                    // The pointer is split on underscores and its third part read, so a pointer
                    // with fewer than three parts throws ArrayIndexOutOfBoundsException.
                    String[] currentOffsetArr = scrollPointer.split("_");
                    currentOffset = currentOffsetArr[2] + "";
                }

                // Sort field and direction are read from the stored preference when each request
                // is built, so a changed preference applies from the next page on.
                SortSelection sortSelection = SortSelection.getCurrentSortPreferenceSelection(App.getContext());

                GetAlbumImagesV2Query.Builder query = GetAlbumImagesV2Query.builder()
                        .albumId(albumId)
                        .pageSize(pageSize)
                        .sortBy(
                                Sorter.builder()
                                        .field(sortSelection.getSortingFieldForSelection())
                                        .desc(sortSelection.getSortingDirectionForSelection())
                                        .build()
                        );

                // A breadcrumb takes precedence over the stored pointer.
                if (scrollPointerBreadcrumb != null) {
                    query.scrollPointer(scrollPointerBreadcrumb);
                } else {
                    query.scrollPointer(scrollPointer);
                }

                // The callback gets this repository and the album id. Neither permit is released
                // on this path, so both stay held until something else releases them.
                client.query(query.build())
                        .requestHeaders(getAuthenticationHeaders())
                        .enqueue(new AlbumImagesPageCallback(this, albumId));
            } else {
                // Nothing to load, so both permits are given back and the next call does not
                // block.
                pagingSemaphore.release();
                skipSemaphore.release();
            }
        } catch (InterruptedException e) {
            // On interruption the stack trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Groups moreImages into buckets and inserts them into a copy of allItemWrappers, adding a
     * header whenever the bucket changes. With an anchorHeader, insertion starts right after that
     * header and continues its bucket; without one, images are appended and continue the last
     * header's bucket. Example: [A(2), a1, a2] plus a3 in A and b1 in B with no anchor gives
     * [A(3), a1, a2, a3, B(1), b1]. Only the list is copied, so count updates on existing headers
     * also show in allItemWrappers.
     */
    public List<HeaderItemWrapper<AlbumImageInfo>> addHeaderWrappers(List<AlbumImageInfo> moreImages, HeaderItemWrapper<AlbumImageInfo> anchorHeader) {

        // This local copy shadows the field; the field keeps its size and order.
        List<HeaderItemWrapper<AlbumImageInfo>> allItemWrappers = new ArrayList<>(this.allItemWrappers);

        int index = allItemWrappers.size();
        String lastBucket = null;

        if (anchorHeader != null) {
            lastBucket = anchorHeader.getBucket();
            // lastIndexOf gives -1 when the anchor is not in the list, which makes the insertion
            // index 0.
            index = allItemWrappers.lastIndexOf(anchorHeader) + 1;
        } else {
            // Without an anchor, the last header becomes the anchor and its bucket becomes the
            // current one. With no header at all, both stay null, so the first image always starts
            // a new header.
            HeaderItemWrapper<AlbumImageInfo> lastHeader = null;
            for (HeaderItemWrapper<AlbumImageInfo> allItemWrapper : allItemWrappers) {
                if (allItemWrapper.isHeader()) lastHeader = allItemWrapper;
            }
            if (lastHeader != null) lastBucket = lastHeader.getBucket();
            anchorHeader = lastHeader;
        }

        for (AlbumImageInfo image : moreImages) {
            String thisBucket = bucketFunction.apply(image);
            boolean isCollapsed = collapsedBuckets.contains(thisBucket);

            // A new header starts at count 0 and is counted up below. A bucket that comes back
            // after a different one gets a second header instead of joining the first.
            if (!thisBucket.equals(lastBucket)) {
                anchorHeader = new HeaderItemWrapper<>(thisBucket, 0, isCollapsed, image.getScrollPointer());
                allItemWrappers.add(index++, anchorHeader);
                lastBucket = thisBucket;
            }
            // Each image wrapper takes its bucket's collapsed flag and carries the image's own
            // scroll pointer.
            allItemWrappers.add(index++, new HeaderItemWrapper<>(image, thisBucket, isCollapsed, image.getScrollPointer()));
            anchorHeader.setCount(anchorHeader.getCount() + 1);
        }

        return allItemWrappers;
    }

    /**
     * Returns newAlbum at once in the loading state; the mutation callback later updates that same
     * object and notifies its observers with success or error.
     */
    public NewAlbumInfo createAlbum(String parentAlbumId, String title) {
        final NewAlbumInfo newAlbum = new NewAlbumInfo();
        newAlbum.setChangedAndNotifyObservers(Resource.loading());

        client
                .mutate(
                        CreateAlbumMutation.
                                builder().
                                parentAlbumId(parentAlbumId).
                                title(title).
                                build()
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<CreateAlbumMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();

                        // On a request failure, observers get the exception message as the error.
                        newAlbum.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<CreateAlbumMutation.Data> response) {
                        // When hasErrors reports a problem with the response, nothing further is
                        // done in this callback.
                        if (hasErrors(response, newAlbum)) return;

                        CreateAlbumMutation.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            CreateAlbumMutation.CreateAlbum createAlbum = data.createAlbum();

                            new Gson().toJson(createAlbum);

                            // The returned album goes through GsonUtil.copyInto with newAlbum as
                            // the target, so the object the caller already holds is the one that
                            // gets updated.
                            GsonUtil.copyInto(newAlbum, createAlbum);

                            new Gson().toJson(newAlbum);

                            //Set the new data -- notify
                            newAlbum.setChangedAndNotifyObservers(Resource.success(newAlbum));
                        } else {
                            Log.e(LOGTAG, "createAlbum(): data==null");

                            newAlbum.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the new album
        return newAlbum;
    }

    /**
     * An empty list returns success true at once, with no request, no loading state and no
     * observer notification. Otherwise the success flag is the server's deleteAlbums value.
     */
    public SuccessInfo deleteAlbums(List<String> selectedAlbumIdsList) {

        selectedAlbumIdsList.size();
        final SuccessInfo result = new SuccessInfo();

        if (selectedAlbumIdsList.isEmpty()) {
            result.setSuccess(true);
            return result;

        } else {
            //Set to loading
            result.setChangedAndNotifyObservers(Resource.loading());
        }

        //Call API
        client
                .mutate(
                        DeleteAlbumsMutation.
                                builder().
                                ids(selectedAlbumIdsList).
                                build()
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<DeleteAlbumsMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<DeleteAlbumsMutation.Data> response) {
                        if (hasErrors(response, result)) return;

                        DeleteAlbumsMutation.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            //Set the success value
                            result.setSuccess(data.deleteAlbums());

                            new Gson().toJson(result);

                            //Set to success -- notify
                            result.setChangedAndNotifyObservers(Resource.success(result));
                        } else {
                            Log.e(LOGTAG, "deleteAlbums(): data==null");
                            result.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the result
        return result;
    }

    /**
     * Loads one album with a default Sorter. Success is posted without a payload; the details are
     * in result itself after GsonUtil.copyInto.
     */
    public AlbumDetailsInfo getAlbumDetails(String albumId) {

        final AlbumDetailsInfo result = new AlbumDetailsInfo();

        //Set to loading
        result.setChangedAndNotifyObservers(Resource.loading());

        //Call API
        client
                .query(
                        GetAlbumQuery.
                                builder().
                                albumId(albumId).
                                sortBy(Sorter.builder().build()).
                                build()
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<GetAlbumQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<GetAlbumQuery.Data> response) {
                        if (hasErrors(response, result)) return;

                        GetAlbumQuery.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            GetAlbumQuery.Album albumDetails = data.album();

                            new Gson().toJson(albumDetails);

                            GsonUtil.copyInto(result, albumDetails);

                            new Gson().toJson(result);

                            //Set to success -- notify
                            result.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            Log.e(LOGTAG, "getAlbumDetails: data==null");
                            result.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the result
        return result;
    }

    /**
     * Fetches an album's images in a single request: page 0 with a page size of 100000. Each image
     * is copied into a new AlbumImageInfo and stamped with albumId before it is added.
     */
    @Deprecated
    public AlbumImagesCollection getAlbumImages(String albumId) {
        GetAlbumImagesQuery albumImagesQuery = GetAlbumImagesQuery.builder()
                .albumId(albumId)
                .page(0)
                .pageSize(100000)
                .sortBy(Sorter.builder().build())
                .build();

        final AlbumImagesCollection imageDetails = new AlbumImagesCollection();

        //Set to loading
        imageDetails.setChangedAndNotifyObservers(Resource.loading());

        client
                .query(albumImagesQuery)
                .requestHeaders(getAuthenticationHeaders())
                .enqueue(new ApolloCall.Callback<GetAlbumImagesQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        imageDetails.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<GetAlbumImagesQuery.Data> response) {
                        if (hasErrors(response, imageDetails)) return;

                        GetAlbumImagesQuery.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            List<GetAlbumImagesQuery.GetAlbumImage> albumImages = data.getAlbumImages();

                            albumImages.size();

                            //Check if albumImages is empty -- if empty, notify success right away
                            if (albumImages.isEmpty()) {
                                //Set to success -- notify
                                imageDetails.setChangedAndNotifyObservers(Resource.success(imageDetails));
                                // An album with no images is reported as success with an empty
                                // collection, not as an error.
                                return;
                            }

                            //Convert all the albumImages
                            for (GetAlbumImagesQuery.GetAlbumImage albumImage : albumImages) {
                                new Gson().toJson(albumImage);

                                AlbumImageInfo newAlbumImage = new AlbumImageInfo();

                                //Copy the data to the original model
                                GsonUtil.copyInto(newAlbumImage, albumImage);

                                //Set the albumId to the object
                                newAlbumImage.setAlbumId(albumId);

                                new Gson().toJson(newAlbumImage);
                                imageDetails.add(newAlbumImage);
                            }

                            //Set to success -- notify
                            imageDetails.setChangedAndNotifyObservers(Resource.success(imageDetails));
                        } else {
                            Log.e(LOGTAG, "getAlbumImages: data==null");
                            imageDetails.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        return imageDetails;
    }

    /**
     * Queues loadAlbumImagesPage on the paging executor because that method blocks on the paging
     * and skip semaphores. A null breadcrumb continues from scrollPointer; a non-null one forces a
     * request at that pointer.
     */
    public void getAlbumImagesV2(String albumId, int pageSize, String nextScrollPointerBreadcrumb) {
        App.serviceLocator.getExecutors().paging().execute(() -> {
            loadAlbumImagesPage(nextScrollPointerBreadcrumb, albumId, pageSize);
        });
    }

    /**
     * Fetches every album with a default Sorter and turns each item into an AlbumInfo with
     * GsonUtil.copy. Success carries no payload, since the albums are held in allAlbums.
     * setupRootAlbumId builds on this call.
     */
    public AlbumCollection getAllAlbums() {

        final AlbumCollection allAlbums = new AlbumCollection();

        //Set to loading
        allAlbums.setChangedAndNotifyObservers(Resource.loading());

        //Call the API
        client.query(
                GetAllAlbumsQuery.
                        builder().
                        sortBy(Sorter.builder().build()).
                        build()
        ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<GetAllAlbumsQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        allAlbums.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<GetAllAlbumsQuery.Data> response) {
                        if (hasErrors(response, allAlbums)) return;

                        GetAllAlbumsQuery.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            List<GetAllAlbumsQuery.GetAllAlbum> getAllAlbums = data.getAllAlbums();

                            getAllAlbums.size();

                            //Convert all the albums
                            for (GetAllAlbumsQuery.GetAllAlbum item : getAllAlbums) {
                                new Gson().toJson(item);

                                AlbumInfo newItem = GsonUtil.copy(item, AlbumInfo.class);
                                new Gson().toJson(newItem);
                                allAlbums.add(newItem);
                            }

                            //Set to success -- notify
                            allAlbums.setChangedAndNotifyObservers(Resource.success());

                            //Walk the albums in debug mode
                            if (ConfigManager.isDebug()) {
                                allAlbums.size();
                                for (AlbumInfo album : allAlbums.getAlbums()) {
                                    album.getId();
                                    album.getTitle();
                                }
                            }
                        } else {
                            Log.e(LOGTAG, "getAllAlbums(): data==null");
                            allAlbums.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the new collection
        return allAlbums;
    }

    public List<AlbumImageInfo> getAllImages() {
        return allImages;
    }

    /**
     * The list must not be empty, because get(0) throws IndexOutOfBoundsException on an empty
     * list. When the first id is null, no request is sent and result comes back without a loading
     * state. The returned links are passed to setDirectLinks.
     */
    public DirectLinksInfo getDirectLinks(List<String> selectedImageIdsList) {

        selectedImageIdsList.size();
        selectedImageIdsList.get(0);

        final DirectLinksInfo result = new DirectLinksInfo();

        // Only the first id is checked for null, but the whole list is sent.
        if (selectedImageIdsList.get(0) != null) {
            //Set to loading
            result.setChangedAndNotifyObservers(Resource.loading());

            //Call API
            client
                    .query(
                            GetDirectLinksQuery.
                                    builder().
                                    ids(selectedImageIdsList).
                                    build()
                    ).
                    requestHeaders(getAuthenticationHeaders()).
                    enqueue(new ApolloCall.Callback<GetDirectLinksQuery.Data>() {
                        @Override
                        public void onFailure(ApolloException e) {
                            e.getMessage();
                            result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                        }

                        @Override
                        public void onResponse(Response<GetDirectLinksQuery.Data> response) {
                            if (hasErrors(response, result)) return;

                            GetDirectLinksQuery.Data data = response.data();

                            //Check if data is null
                            if (data != null) {
                                List<String> links = data.getDirectLinks();

                                result.setDirectLinks(links);

                                new Gson().toJson(result);

                                //Set to success -- notify
                                result.setChangedAndNotifyObservers(Resource.success(result));
                            } else {
                                Log.e(LOGTAG, "getDirectLinks(): data==null");
                                result.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                            }
                        }
                    });
        }
        //Return the result
        return result;
    }

    public LiveData<Boolean> getIsAtEndOfAlbum() {
        return atEnd;
    }

    public String getRootAlbumId() {
        if (rootAlbumId == null) Log.w(LOGTAG, "rootAlbumId == null");
        return rootAlbumId;
    }

    /**
     * Loads the sub-albums of albumId in one request, with pageSize 10000, nestedImagesCount 10
     * and a default Sorter, and converts each item to SubAlbumInfo.
     */
    public SubAlbumCollection getSubAlbums(String albumId) {

        final SubAlbumCollection allAlbums = new SubAlbumCollection();

        //Set to loading
        allAlbums.setChangedAndNotifyObservers(Resource.loading());

        //Call the API
        client
                .query(
                        GetSubAlbumsV2Query.
                                builder().
                                albumId(albumId).
                                nestedImagesCount(10).
                                pageSize(10000).
                                sortBy(Sorter.builder().build()).
                                build()
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<GetSubAlbumsV2Query.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        allAlbums.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<GetSubAlbumsV2Query.Data> response) {
                        if (hasErrors(response, allAlbums)) return;

                        GetSubAlbumsV2Query.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            // The sub-albums are the items of the paged getSubAlbumsV2 wrapper; no
                            // other field of that wrapper is read here.
                            List<GetSubAlbumsV2Query.Item> getAllAlbums = data.getSubAlbumsV2().items();

                            getAllAlbums.size();

                            //Convert all the sub albums
                            for (GetSubAlbumsV2Query.Item item : getAllAlbums) {
                                new Gson().toJson(item);

                                SubAlbumInfo newItem = GsonUtil.copy(item, SubAlbumInfo.class);
                                new Gson().toJson(newItem);
                                allAlbums.add(newItem);
                            }

                            //Set to success -- notify
                            allAlbums.setChangedAndNotifyObservers(Resource.success());
                        } else {
                            Log.e(LOGTAG, "getSubAlbums(): data==null");
                            allAlbums.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the new collection
        return allAlbums;
    }

    /**
     * Unpaged form: a pageSize of 0 makes the four-argument overload leave page and pageSize out
     * of the query.
     */
    public SubAlbumCollection getSubAlbumsWithNestedImages(String albumId, int nestedImagesCount) {
        return getSubAlbumsWithNestedImages(albumId, nestedImagesCount, 0, 0);
    }

    /**
     * Only the root album is reported as not deletable. albumId must not be null; while
     * rootAlbumId is unset, any non-null id counts as deletable.
     */
    public boolean isDeletable(String albumId) {
        return !albumId.equals(rootAlbumId);
    }

    /**
     * Marks the last header in the full list as skipped, then asks the server for the scroll
     * pointer of the block after the current one, using the current sort. The new pointer replaces
     * scrollPointer, so the next page load continues from the following section instead of filling
     * the collapsed one. The skipped mark makes handleUncollapse reload from the start when that
     * section is expanded again.
     */
    public void jumpToNextSection() {
        HeaderItemWrapper<AlbumImageInfo> lastHeader = null;
        for (HeaderItemWrapper<AlbumImageInfo> allItemWrapper : allItemWrappers) {
            if (allItemWrapper.isHeader()) lastHeader = allItemWrapper;
        }
        // With no header yet nothing is marked, but the lookup can still run.
        if (lastHeader != null) {
            lastHeader.setWasSkipped(true);
        }

        // Same gate as a page load without a breadcrumb. The caller's skip permit is released
        // inside the two callbacks below, or at once when no request is sent.
        if ((!isAtEnd.get() && (scrollPointer != null || allImages.size() <= 0))) {
            String currentOffset = "";

            if (scrollPointer != null) {
                // Same three-part split as in loadAlbumImagesPage, with the same need for at least
                // three parts.
                String[] currentOffsetArr = scrollPointer.split("_");
                currentOffset = currentOffsetArr[2] + "";
            }

            SortSelection sortSelection = SortSelection.getCurrentSortPreferenceSelection(App.getContext());

            // The query carries the current pointer, the sort direction, the sort field and a
            // lookupForAlbum flag set to true, but no album id.
            GetImageNextBlockScrollPointerQuery.Builder query = GetImageNextBlockScrollPointerQuery.builder()
                    .getImageNextBlockScrollPointerCurrentScrollPointer(scrollPointer)
                    .getImageNextBlockScrollPointerDesc(sortSelection.getSortingDirectionForSelection())
                    .getImageNextBlockScrollPointerSortingField(sortSelection.getSortingFieldForSelection())
                    .getImageNextBlockScrollPointerLookupForAlbum(true);

            client.query(query.build())
                    .requestHeaders(getAuthenticationHeaders())
                    .enqueue(new ApolloCall.Callback<GetImageNextBlockScrollPointerQuery.Data>() {
                        @Override
                        public void onFailure(ApolloException e) {
                            // A failed lookup posts an error in place of the current list value
                            // and still releases the skip permit, so the waiting page load goes
                            // on.
                            allItemWrappersResponse.postValue(Resource.error("jumpToNextSection().onFailure().e=" + e.getMessage()));
                            e.getMessage();
                            skipSemaphore.release();
                        }

                        @Override
                        public void onResponse(Response<GetImageNextBlockScrollPointerQuery.Data> response) {
                            GetImageNextBlockScrollPointerQuery.Data data = response.data();

                            // When data is null, the old pointer is kept.
                            if (data != null) {
                                // The pointer is replaced even when the server returns null. With
                                // images already loaded, a null pointer then closes the request
                                // gate for later page loads.
                                scrollPointer = data.getImageNextBlockScrollPointer();
                                String logLine = "";

                                if (scrollPointer != null) {
                                    String[] currentOffsetArr = scrollPointer.split("_");
                                    logLine += currentOffsetArr[2] + "";
                                }
                            }

                            // Released on every response, so the load waiting in
                            // loadAlbumImagesPage always continues.
                            skipSemaphore.release();
                        }
                    });
        } else {
            // The gate is closed, so the permit is returned at once.
            skipSemaphore.release();
        }
    }

    /**
     * Same pattern as deleteAlbums: an empty source list returns success true with no request or
     * notification; otherwise the flag is the server's moveAlbums value.
     */
    public SuccessInfo moveAlbums(String targetAlbumId, List<String> sourceAlbumIdsList) {

        sourceAlbumIdsList.size();
        final SuccessInfo result = new SuccessInfo();

        if (sourceAlbumIdsList.isEmpty()) {
            result.setSuccess(true);
            return result;

        } else {
            //Set to loading
            result.setChangedAndNotifyObservers(Resource.loading());
        }

        //Call API
        client
                .mutate(
                        MoveAlbumsMutation.
                                builder().
                                targetAlbumId(targetAlbumId).
                                albumIds(sourceAlbumIdsList).
                                build()
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<MoveAlbumsMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<MoveAlbumsMutation.Data> response) {
                        if (hasErrors(response, result)) return;

                        MoveAlbumsMutation.Data data = response.data();

                        //Check if data is null
                        if (data != null) {

                            //Set the success value
                            result.setSuccess(data.moveAlbums());

                            new Gson().toJson(result);

                            //Set to success -- notify
                            result.setChangedAndNotifyObservers(Resource.success(result));
                        } else {
                            Log.e(LOGTAG, "moveAlbums(): data==null");
                            result.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the result
        return result;
    }

    /**
     * Clears the paging state in a task on the paging executor; synchronized covers only the
     * queuing of that task, not the clearing. collapsedBuckets and rootAlbumId are left as they
     * are.
     */
    public synchronized void reset() {
        App.serviceLocator.getExecutors().paging().execute(() -> {
            // Fresh single-permit semaphores replace the old ones, so a permit still held on the
            // old objects no longer blocks later loads or toggles.
            pagingSemaphore = new Semaphore(1, true);
            skipSemaphore = new Semaphore(1, true);

            try {
                // Both new permits are held while the pointer, end flags, images and wrappers are
                // cleared, and loading is posted in place of the old list.
                pagingSemaphore.acquire();
                skipSemaphore.acquire();
                scrollPointer = null;
                atEnd.postValue(false);
                isAtEnd.set(false);
                allImages.clear();
                allItemWrappersResponse.postValue(Resource.loading());
                allItemWrappers.clear();
                pagingSemaphore.release();
                skipSemaphore.release();
            } catch (Exception e) {
                e.printStackTrace();
                pagingSemaphore.release();
                skipSemaphore.release();
            }
        });
    }

    public void setBucketFunction(Function<AlbumImageInfo, String> bucketFunction) {
        this.bucketFunction = bucketFunction;
    }

    public void setRootAlbumId(String rootAlbumId) {
        this.rootAlbumId = rootAlbumId;
    }

    /**
     * Starts getAllAlbums and attaches a RootAlbumIdObserver to the returned collection, passing
     * this repository, that collection and rootAlbumIdResult. The caller gets the same result
     * object, so it can observe the outcome.
     */
    public SuccessInfo setupRootAlbumId() {
        final SuccessInfo rootAlbumIdResult = new SuccessInfo();
        AlbumCollection allAlbums = getAllAlbums();
        allAlbums.addObserver(new RootAlbumIdObserver(this, allAlbums, rootAlbumIdResult));
        //Return the result
        return rootAlbumIdResult;
    }

    /**
     * Runs on the paging executor under pagingSemaphore, so it waits while a page load holds that
     * permit. A collapsed bucket is expanded, which may reset and reload through handleUncollapse;
     * otherwise the bucket is collapsed. The recomputed visible list is then posted with the
     * current scrollPointer.
     */
    public void toggleHeaderCollapsed(HeaderItemWrapper<AlbumImageInfo> bucketWrapper, String albumId, int pageSize) {
        App.serviceLocator.getExecutors().paging().execute(() -> {
            try {
                pagingSemaphore.acquire();

                if (collapsedBuckets.contains(bucketWrapper.getBucket())) {
                    collapsedBuckets.remove(bucketWrapper.getBucket());
                    handleUncollapse(bucketWrapper, albumId, pageSize);
                } else {
                    collapsedBuckets.add(bucketWrapper.getBucket());
                }

                // Built from allItemWrappers as it stands now; a reset queued by handleUncollapse
                // runs as a separate executor task.
                List<HeaderItemWrapper<AlbumImageInfo>> allItems = getAllItemsCollapsed(allItemWrappers, collapsedBuckets);

                allItemWrappersResponse.postValue(Resource.success(allItems, scrollPointer));

                pagingSemaphore.release();
            } catch (InterruptedException e) {
                // On interruption nothing is posted and the permit is not released.
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the id, title and description from newAlbum, and the privacy mode only when it is a
     * known value. Success reports the server's updateAlbum flag.
     */
    public SuccessInfo updateAlbum(NewAlbumInfo newAlbum) {
        final SuccessInfo result = new SuccessInfo();
        result.setChangedAndNotifyObservers(Resource.loading());

        UpdateAlbumMutation.Builder updateBuilder =
                UpdateAlbumMutation.
                        builder().
                        id(newAlbum.getId()).
                        title(newAlbum.getTitle()).
                        description(newAlbum.getDescription());
        // $UNKNOWN is the generated placeholder for an unrecognised enum value, so it is left out
        // of the mutation instead of being sent.
        if (newAlbum.getPrivacyMode() != AlbumPrivacyMode.$UNKNOWN) {
            updateBuilder.privacyMode(newAlbum.getPrivacyMode());
        }

        //Call API
        client
                .mutate(
                        updateBuilder
                                .build()
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<UpdateAlbumMutation.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        result.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<UpdateAlbumMutation.Data> response) {
                        if (hasErrors(response, result)) return;

                        UpdateAlbumMutation.Data data = response.data();

                        //Check if data is null
                        if (data != null) {

                            //Set the success value
                            result.setSuccess(data.updateAlbum());

                            new Gson().toJson(result);

                            //Set to success -- notify
                            result.setChangedAndNotifyObservers(Resource.success(result));
                        } else {
                            Log.e(LOGTAG, "updateAlbum(): data==null");

                            result.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the result
        return result;
    }

    /**
     * A pageSize of 0 builds the query without page and pageSize; any other value sends both, with
     * page as given. Each returned sub-album is converted to SubAlbumInfo with GsonUtil.copy, and
     * success is posted without a payload.
     */
    public SubAlbumCollection getSubAlbumsWithNestedImages(String albumId, int nestedImagesCount, int page, int pageSize) {
        final SubAlbumCollection allAlbums = new SubAlbumCollection();

        //Set to loading
        allAlbums.setChangedAndNotifyObservers(Resource.loading());

        GetSubAlbumsWithNestedImagesQuery query;
        if (pageSize == 0) {
            query = GetSubAlbumsWithNestedImagesQuery.
                    builder().
                    albumId(albumId).
                    nestedImagesCount(nestedImagesCount).
                    sortBy(Sorter.builder().build()).
                    build();
        } else {
            query = GetSubAlbumsWithNestedImagesQuery.
                    builder().
                    albumId(albumId).
                    nestedImagesCount(nestedImagesCount).
                    page(page).
                    pageSize(pageSize).
                    sortBy(Sorter.builder().build()).
                    build();
        }

        //Call the API
        client
                .query(
                        query
                ).
                requestHeaders(getAuthenticationHeaders()).
                enqueue(new ApolloCall.Callback<GetSubAlbumsWithNestedImagesQuery.Data>() {
                    @Override
                    public void onFailure(ApolloException e) {
                        e.getMessage();
                        allAlbums.setChangedAndNotifyObservers(Resource.error(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Response<GetSubAlbumsWithNestedImagesQuery.Data> response) {
                        if (hasErrors(response, allAlbums)) return;

                        GetSubAlbumsWithNestedImagesQuery.Data data = response.data();

                        //Check if data is null
                        if (data != null) {
                            List<GetSubAlbumsWithNestedImagesQuery.GetSubAlbum> getAllAlbums = data.getSubAlbums();

                            getAllAlbums.size();

                            //Convert all the sub albums
                            for (GetSubAlbumsWithNestedImagesQuery.GetSubAlbum item : getAllAlbums) {
                                new Gson().toJson(item);

                                SubAlbumInfo newItem = GsonUtil.copy(item, SubAlbumInfo.class);
                                new Gson().toJson(newItem);
                                allAlbums.add(newItem);
                            }

                            //Set to success -- notify
                            allAlbums.setChangedAndNotifyObservers(Resource.success());

                            //Walk the albums in debug mode
                            if (ConfigManager.isDebug()) {
                                for (SubAlbumInfo album : allAlbums.getAlbums()) {
                                    album.getId();
                                    album.getTitle();
                                }
                            }
                        } else {
                            Log.e(LOGTAG, "getSubAlbumsWithImages(): data==null");
                            allAlbums.setChangedAndNotifyObservers(Resource.error("Empty response; data==null"));
                        }
                    }
                });

        //Return the new collection
        return allAlbums;
    }

}
