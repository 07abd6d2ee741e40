/*
 * One instance is made per page request, holding the repository and the album id. It writes
 * straight into the repository's fields and posts results to its holders. Every path, including
 * errors and failures, ends by releasing both permits.
 */
package com.bellazo.android.repository;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.bellazo.android.GetAlbumImagesV2Query;
import com.bellazo.android.model.AlbumImageInfo;
import com.bellazo.android.repository.data.Resource;
import com.bellazo.android.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes one page of an album's images (GetAlbumImagesV2) into the AlbumRepository that asked for
 * it: the images join the list under their date or name headers, tagged with the scroll pointer
 * that loaded their page; the page's pointer becomes the next one, and a null pointer marks the
 * end. The list (without collapsed sections) is posted for the screen, and the paging and skip
 * permits that loadAlbumImagesPage took are given back in every case.
 */
public final class AlbumImagesPageCallback extends ApolloCall.Callback<GetAlbumImagesV2Query.Data> {

    private final AlbumRepository repository;
    private final String albumId;

    public AlbumImagesPageCallback(AlbumRepository repository, String albumId) {
        this.repository = repository;
        this.albumId = albumId;
    }

    @Override
    public void onResponse(Response<GetAlbumImagesV2Query.Data> response) {
        try {
            if (response.hasErrors()) {
                // Only the first GraphQL error is posted; the finally below still releases the
                // permits.
                repository.allItemWrappersResponse.postValue(Resource.error("" + response.errors().get(0).message()));
                return;
            }
            final GetAlbumImagesV2Query.Data data = response.data();
            if (data == null || data.getAlbumImagesV2() == null) {
                repository.allItemWrappersResponse.postValue(Resource.error("Empty response; data==null"));
                return;
            }
            final GetAlbumImagesV2Query.GetAlbumImagesV2 page = data.getAlbumImagesV2();
            // Read before the pointer is overwritten below, so each image keeps the pointer that
            // requested its page.
            final String pagePointer = repository.scrollPointer;
            final List<AlbumImageInfo> images = new ArrayList<>();
            for (GetAlbumImagesV2Query.Item item : page.items()) {
                // Each item is copied field by field into an AlbumImageInfo and tagged with the
                // album it came from.
                final AlbumImageInfo image = GsonUtil.copy(item, AlbumImageInfo.class);
                image.setAlbumId(albumId);
                image.setScrollPointer(pagePointer);
                images.add(image);
            }
            // allImages grows across pages, in the order the pages arrive.
            repository.allImages.addAll(images);
            repository.allItemWrappers = repository.addHeaderWrappers(images, null);
            // The next page request starts from this page's pointer.
            repository.scrollPointer = page.scrollPointer();
            // A null pointer means there are no more pages, so both the repository's flag and the
            // posted atEnd value become true.
            if (page.scrollPointer() == null) {
                repository.isAtEnd.set(true);
                repository.atEnd.postValue(true);
            }
            // The success result also carries the page pointer, so the observer can tell whether
            // more can be loaded.
            repository.allItemWrappersResponse.postValue(Resource.success(
                    repository.getAllItemsCollapsed(repository.allItemWrappers, repository.collapsedBuckets),
                    page.scrollPointer()));
        } finally {
            // In finally so the permits come back even after an early return or an exception while
            // copying.
            release();
        }
    }

    @Override
    public void onFailure(ApolloException e) {
        repository.allItemWrappersResponse.postValue(Resource.error("" + e.getMessage()));
        // Failures give back both permits too, so the next page load can take them again.
        release();
    }

    private void release() {
        repository.pagingSemaphore.release();
        repository.skipSemaphore.release();
    }
}
