package com.bellazo.api.client.service.user.media;

import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.model.user.media.MediaIdentifier;
import com.bellazo.api.client.resource.upload.UploadChunkedResource;
import com.bellazo.api.client.resource.upload.UploadResource;
import com.bellazo.api.client.resource.user.media.UserIndividualMediaResource;
import com.bellazo.api.client.resource.user.media.UserMediaBulkUpdateResource;
import com.bellazo.api.client.resource.user.media.UserRecentMediasResource;
import com.bellazo.api.client.service.BaseService;
import com.bellazo.api.client.util.MediaAssociation;
import com.bellazo.api.client.util.UploadProgressListener;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.io.File;
import java.util.List;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Media fetch, update, move, delete and upload for a user. Upload and cancel share a hash key
 * built from the same four inputs.
 */
public class UserMediaService extends BaseService {

    /**
     * 3145728 bytes is 3 * 1024 * 1024, that is 3 MiB. Files of at least this size use chunked
     * upload; a file of 3145727 bytes uses the simple upload.
     */
    public static final long OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED = 3145728;

    /**
     * Sentinel meaning no target album. It is -1 so it cannot clash with a real album id passed as
     * a long.
     */
    public static final long UPLOAD_NO_ALBUM_ID = -1;

    /**
     * Sentinel meaning no creation date was supplied.
     */
    public static final long UPLOAD_NO_CREATION_DATE = -1;

    public static final int OPTIMAL_FETCH_SIZE_RECENT_UPLOADS = 150;

    public UserMediaService(final Client client) {
        super(client);
    }

    /**
     * Fetch user media based on media identifier.
     * 
     * @param mediaIdentifier
     *            identifier for the user media to fetch
     * @return user media corresponding to the specified identifier
     */
    public Media fetchUserMedia(final MediaIdentifier mediaIdentifier) {
        return new UserIndividualMediaResource(client, mediaIdentifier).get();
    }

    public Media fetchUserMedia(final MediaIdentifier mediaIdentifier, final List<MediaAssociation> assocs) {
        Media media;
        // A null list uses the plain fetch. An empty list still goes through the params form, with
        // an empty map.
        if (assocs != null) {
            MultivaluedMap<String, String> params = new MultivaluedMapImpl();
            for (final MediaAssociation assoc : assocs) {
                params.add("a", assoc.toString());
            }
            media = fetchUserMedia(mediaIdentifier, params);
        } else {
            media = fetchUserMedia(mediaIdentifier);
        }
        return media;
    }

    /**
     * Fetch user media based on media identifier.
     * 
     * @param mediaIdentifier
     *            identifier for the user media to fetch
     * @param params
     *            params to use for the request
     * @return user media corresponding to the specified identifier
     */
    public Media fetchUserMedia(final MediaIdentifier mediaIdentifier, final MultivaluedMap<String, String> params) {
        return new UserIndividualMediaResource(client, mediaIdentifier).get(params);
    }

    /**
     * Fetch all user recent media.
     * 
     * @param userIdentifier
     *            identifier for the user
     * 
     * @return list of user media that was recently uploaded
     */
    public List<Media> fetchUserRecentMedia(final UserIdentifier userIdentifier) {
        return new UserRecentMediasResource(client, userIdentifier).get();
    }

    /**
     * Fetch user recent media, starting at the offset record and fetching at most limit records.
     * 
     * @param userIdentifier
     *            identifier for the user
     * @param offset
     *            offset record to start fetching from
     * @param limit
     *            max amount of records to fetch starting from the offset record
     * @return list of user media that was recently uploaded
     */
    public List<Media> fetchUserRecentMedia(final UserIdentifier userIdentifier, final int offset, final int limit) {
        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        params.add("offset", String.valueOf(offset));
        params.add("limit", String.valueOf(limit));
        return new UserRecentMediasResource(client, userIdentifier).get(params);
    }

    /**
     * Fetch user recent media based on params.
     * 
     * @param userIdentifier
     *            identifier of the user
     * @param params
     *            params to use in the request
     * @return list of user media that was recently uploaded
     */
    public List<Media> fetchUserRecentMedia(final UserIdentifier userIdentifier, final MultivaluedMap<String, String> params) {
        return new UserRecentMediasResource(client, userIdentifier).get(params);
    }

    /**
     * Update a user media record.
     * 
     * @param mediaIdentifier
     *            media identifier to update
     * @param media
     *            media updated version information
     * @return latest version of the media
     */
    public Media updateMedia(final MediaIdentifier mediaIdentifier, final Media media) {
        return new UserIndividualMediaResource(client, mediaIdentifier).update(media);
    }

    /**
     * Move chosen media to another album
     * 
     * @param mediaToMove
     *            media to move
     * @param albumToMoveTo
     *            album to move media to
     * @return moved media
     */
    public Media moveMedia(final MediaIdentifier mediaIdentifier, final Media mediaToMove, final AlbumIdentifier albumToMoveTo) {
        // This changes the caller's Media object before the request, so its album id stays changed
        // even if the update fails.
        mediaToMove.setAlbumId(albumToMoveTo.getId());
        return new UserIndividualMediaResource(client, mediaIdentifier).update(mediaToMove);
    }

    /**
     * Move chosen media to another album
     * 
     * @param mediaToMove
     *            media to move
     * @param albumToMoveTo
     *            album to move media to
     * @return moved media
     */
    public List<Media> moveMedia(final UserIdentifier userIdentifier, final List<Media> mediaToMove,
            final AlbumIdentifier albumToMoveTo) {
        // One bulk request moves the whole list, instead of one update per media item.
        return new UserMediaBulkUpdateResource(client, userIdentifier, mediaToMove).move(albumToMoveTo);
    }

    /**
     * Delete user media
     * 
     * @param mediaToDelete
     *            media to delete
     */
    public void deleteMedia(final UserIdentifier userIdentifier, final List<Media> mediaToDelete) {
        new UserMediaBulkUpdateResource(client, userIdentifier, mediaToDelete).delete();
    }

    /**
     * Upload media for the specified user, applied to the best available resource strategy. <br>
     * <br>
     * Use this upload method, as opposed to the other upload methods, if unsure of which strategy is the best to use.
     * When using this method, if the image size is less than
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadResource} will be used, and the
     * maxChunkSize and minNumChunks parameters are ignored. However, of the image size is greater than or equal to
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadChunkedResource} will be used, and the
     * params maxChunkSize and minNumChunks values take effect.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @return
     */
    public Media uploadMediaOptimalForSize(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks) {
        // The shortest overloads fill defaults: no album, no auto-organize, no listener,
        // description or name, no creation date, 0 retries, no stripping, auto-rotate on, no
        // connection helper.
        return this.uploadMediaOptimalForSize(image, ident, maxChunkSize, minNumberChunks, UserMediaService.UPLOAD_NO_ALBUM_ID,
                false);
    }

    /**
     * Upload media for the specified user, applied to the best available resource strategy. <br>
     * <br>
     * Use this upload method, as opposed to the other upload methods, if unsure of which strategy is the best to use.
     * When using this method, if the image size is less than
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadResource} will be used, and the
     * maxChunkSize and minNumChunks parameters are ignored. However, of the image size is greater than or equal to
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadChunkedResource} will be used, and the
     * params maxChunkSize and minNumChunks values take effect.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param listener
     * @return
     */
    public Media uploadMediaOptimalForSize(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, UploadProgressListener listener) {
        // Unlike the album-id overloads, this one forwards the listener; the other defaults match
        // the shorter form.
        return this.uploadMediaOptimalForSize(image, ident, maxChunkSize, minNumberChunks, UserMediaService.UPLOAD_NO_ALBUM_ID,
                false, listener, null, null, UserMediaService.UPLOAD_NO_CREATION_DATE, 0, 0, false, true, null);
    }


    /**
     * Upload media for the specified user, applied to the best available resource strategy. <br>
     * <br>
     * Use this upload method, as opposed to the other upload methods, if unsure of which strategy is the best to use.
     * When using this method, if the image size is less than
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadResource} will be used, and the
     * maxChunkSize and minNumChunks parameters are ignored. However, of the image size is greater than or equal to
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadChunkedResource} will be used, and the
     * params maxChunkSize and minNumChunks values take effect.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @return
     */
    public Media uploadMediaOptimalForSize(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize) {
        return this.uploadMediaOptimalForSize(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize,
                UserMediaService.UPLOAD_NO_CREATION_DATE);
    }

    /**
     * Upload media for the specified user, applied to the best available resource strategy. <br>
     * <br>
     * Use this upload method, as opposed to the other upload methods, if unsure of which strategy is the best to use.
     * When using this method, if the image size is less than
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadResource} will be used, and the
     * maxChunkSize and minNumChunks parameters are ignored. However, of the image size is greater than or equal to
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadChunkedResource} will be used, and the
     * params maxChunkSize and minNumChunks values take effect.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param creationDateInMillis
     * @return
     */
    public Media uploadMediaOptimalForSize(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize,
            final long creationDateInMillis) {
        return this.uploadMediaOptimalForSize(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize,
                creationDateInMillis, 0, 0, false, true, null);
    }

    /**
     * Upload media for the specified user, applied to the best available resource strategy. <br>
     * <br>
     * Use this upload method, as opposed to the other upload methods, if unsure of which strategy is the best to use.
     * When using this method, if the image size is less than
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadResource} will be used, and the
     * maxChunkSize and minNumChunks parameters are ignored. However, of the image size is greater than or equal to
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadChunkedResource} will be used, and the
     * params maxChunkSize and minNumChunks values take effect.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param creationDateInMillis
     * @param maxFileRetries
     * @param maxChunkRetries
     * @param stripExifData
     * @param autoRotate
     * @param connectionHelper
     * 
     * @return
     */
    public Media uploadMediaOptimalForSize(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize,
            final long creationDateInMillis, final int maxFileRetries, final int maxChunkRetries,
            final boolean stripExifData, final boolean autoRotate, final ConnectionHelper connectionHelper) {
        // Listener, description and name are always null on this path; only the longest overload
        // sets them.
        return this.uploadMediaOptimalForSize(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize, null,
                null, null, creationDateInMillis, maxFileRetries, maxChunkRetries, stripExifData, autoRotate,
                connectionHelper);
    }

    /**
     * Upload media for the specified user, applied to the best available resource strategy. <br>
     * <br>
     * Use this upload method, as opposed to the other upload methods, if unsure of which strategy is the best to use.
     * When using this method, if the image size is less than
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadResource} will be used, and the
     * maxChunkSize and minNumChunks parameters are ignored. However, of the image size is greater than or equal to
     * {@link UserMediaService#OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED}, the {@link UploadChunkedResource} will be used, and the
     * params maxChunkSize and minNumChunks values take effect.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param listener
     * @param description
     * @param name
     * @param creationDateInMillis
     * @param maxFileRetries
     * @param maxChunkRetries
     * @param stripLocationData
     * @param autoRotate
     * @param connectionHelper
     * 
     * @return
     */
    public Media uploadMediaOptimalForSize(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize,
            final UploadProgressListener listener, final String description, final String name,
            final long creationDateInMillis, final int maxFileRetries, final int maxChunkRetries,
            final boolean stripLocationData, final boolean autoRotate, final ConnectionHelper connectionHelper) {

        Media uploadedMedia = null;

        // File.length() gives 0 for a missing file, so such a file takes the simple upload path.
        final long imageSize = image.length();
        // The chunk settings and maxChunkRetries are used only on the chunked branch; the simple
        // upload ignores them.
        if (imageSize < UserMediaService.OPTIMAL_UPLOAD_MIN_SIZE_CHUNKED) {
            uploadedMedia = this.uploadMedia(image, ident, albumID, isAutoOrganize, listener, description, name,
                    creationDateInMillis, maxFileRetries, stripLocationData, autoRotate, connectionHelper);
        } else {
            uploadedMedia = this.uploadMediaChunked(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize,
                    listener, description, name, creationDateInMillis, maxFileRetries, maxChunkRetries, stripLocationData,
                    autoRotate, connectionHelper);
        }

        return uploadedMedia;
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of chunked upload.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * 
     * @return
     */
    public Media uploadMediaChunked(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks) {
        return this.uploadMediaChunked(image, ident, maxChunkSize, minNumberChunks, UserMediaService.UPLOAD_NO_ALBUM_ID, false);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of chunked upload.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param listener
     * 
     * @return
     */
    public Media uploadMediaChunked(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final UploadProgressListener listener) {
        return this.uploadMediaChunked(image, ident, maxChunkSize, minNumberChunks, UserMediaService.UPLOAD_NO_ALBUM_ID, false,
                listener, null, null, UserMediaService.UPLOAD_NO_CREATION_DATE, 0, 0, false, true, null);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of chunked upload.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * 
     * @return
     */
    public Media uploadMediaChunked(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize) {
        return this.uploadMediaChunked(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize,
                UserMediaService.UPLOAD_NO_CREATION_DATE);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of chunked upload.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param creationDateInMillis
     * 
     * @return
     */
    public Media uploadMediaChunked(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize,
            final long creationDateInMillis) {
        return this.uploadMediaChunked(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize, null, null,
                null, creationDateInMillis, 0, 0, false, true, null);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of chunked upload.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param creationDateInMillis
     * @param maxFileRetries
     * @param maxChunkRetries
     * @param stripExifData
     * @param autoRotate
     * @param connectionHelper
     * 
     * @return
     */
    public Media uploadMediaChunked(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize,
            final long creationDateInMillis, final int maxFileRetries, final int maxChunkRetries,
            final boolean stripExifData, final boolean autoRotate, final ConnectionHelper connectionHelper) {
        return this.uploadMediaChunked(image, ident, maxChunkSize, minNumberChunks, albumID, isAutoOrganize, null, null, null,
                creationDateInMillis, maxFileRetries, maxChunkRetries, stripExifData, autoRotate, connectionHelper);
    }
    
    /**
     * Upload media for the specified user, applied strictly to the resource strategy of chunked upload.
     * 
     * @param image
     * @param ident
     * @param maxChunkSize
     * @param minNumberChunks
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param listener
     * @param description
     * @param name
     * @param creationDateInMillis
     * @param maxFileRetries
     * @param maxChunkRetries
     * @param stripLocationData
     * @param autoRotate
     * @param connectionHelper
     * 
     * @return
     */
    public Media uploadMediaChunked(final File image, final UserIdentifier ident, final int maxChunkSize,
            final int minNumberChunks, final long albumID, final boolean isAutoOrganize,
            final UploadProgressListener listener, final String description, final String name,
            final long creationDateInMillis, final int maxFileRetries, final int maxChunkRetries,
            final boolean stripLocationData, final boolean autoRotate, final ConnectionHelper connectionHelper) {
        
        // The hash must be computed from the same four values that cancelActiveUpload later uses,
        // or the upload cannot be found to cancel.
        int uniqueUploadHash = this.generateUniqueUploadHash(image, ident, albumID, isAutoOrganize);
        
        // A new chunked resource is built per upload with this call's chunk size and minimum chunk
        // count.
        return new UploadChunkedResource(client, ident, 
                maxChunkSize, minNumberChunks).uploadImage(uniqueUploadHash, image, listener, albumID, isAutoOrganize,
                        description, name, creationDateInMillis, maxFileRetries, maxChunkRetries, stripLocationData,
                        autoRotate, connectionHelper);
    }
    
    /**
     * Upload media for the specified user, applied strictly to the resource strategy of simple upload.
     * 
     * @param image
     * @param ident
     * 		The user identifier of the user to be uploaded. 
     * 
     * @return
     */
    public Media uploadMedia(final File image, final UserIdentifier ident) {
        // The simple-upload overloads use the same defaults as the chunked ones, with one retry
        // count in place of separate file and chunk retries.
        return this.uploadMedia(image, ident, UserMediaService.UPLOAD_NO_ALBUM_ID, false);
    }
    
    /**
     * Upload media for the specified user, applied strictly to the resource strategy of simple upload.
     * 
     * @param image
     * @param ident
     * 
     * @param listener 
     * 

     * @return
     */
    public Media uploadMedia(final File image, final UserIdentifier ident, final UploadProgressListener listener) {
        return this.uploadMedia(image, ident, UserMediaService.UPLOAD_NO_ALBUM_ID, false, listener, null, null,
                UserMediaService.UPLOAD_NO_CREATION_DATE, 0, false, true, null);
    }
    
    /**
     * Upload media for the specified user, applied strictly to the resource strategy of simple upload.
     * 
     * @param image
     * @param ident
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @return
     */
    public Media uploadMedia(final File image, final UserIdentifier ident, final long albumID, final boolean isAutoOrganize) {
        return this.uploadMedia(image, ident, albumID, isAutoOrganize, UserMediaService.UPLOAD_NO_CREATION_DATE);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of simple upload.
     * 
     * @param image
     * @param ident
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param creationDateInMillis
     * @return
     */
    public Media uploadMedia(final File image, final UserIdentifier ident, final long albumID, final boolean isAutoOrganize,
            final long creationDateInMillis) {
        return this.uploadMedia(image, ident, albumID, isAutoOrganize, null, null, null, creationDateInMillis, 0, false, true,
                null);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of simple upload.
     * 
     * @param image
     * @param ident
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @param creationDateInMillis
     * @param maxRetries
     * @param stripExifData
     * @param autoRotate
     * @param connectionHelper
     * @return
     */
    public Media uploadMedia(final File image, final UserIdentifier ident, final long albumID, final boolean isAutoOrganize,
            final long creationDateInMillis, final int maxRetries, final boolean stripExifData, final boolean autoRotate,
            final ConnectionHelper connectionHelper) {
        return this.uploadMedia(image, ident, albumID, isAutoOrganize, null, null, null, creationDateInMillis, maxRetries,
                stripExifData, autoRotate, connectionHelper);
    }

    /**
     * Upload media for the specified user, applied strictly to the resource strategy of simple upload.
     * 
     * @param image
     * @param ident
     * @param albumID
     *            (optional) id of the album to upload the image into.
     * @param isAutoOrganize
     * @return
     */
    public Media uploadMedia(final File image, final UserIdentifier ident, final long albumID, final boolean isAutoOrganize, 
    		final UploadProgressListener listener, final String description, final String name,
    		final long creationDateInMillis, final int maxRetries, final boolean stripLocationData, final boolean autoRotate,
    		final ConnectionHelper connectionHelper) {
        
    	// The key uses the same inputs as the chunked path, so one cancel call can look it up in
    	// either resource.
    	int uploadUniqueHash = generateUniqueUploadHash(image, ident, albumID, isAutoOrganize);
    	
        return new UploadResource(client, ident).uploadImage(uploadUniqueHash, image, listener, albumID, isAutoOrganize,
                description, name, creationDateInMillis, maxRetries, stripLocationData, autoRotate, connectionHelper);
    }

    /**
     * Cancels the active upload connection associated with the specified image, user and album. 
     * Returns true if the connection was found and canceled.
     *  
     * @param image The file currently being uploaded.
     * @param ident The identifier of the user.
     * @return True if the image was found. False otherwise.
     */
    public boolean cancelActiveUpload(final File image, final UserIdentifier ident) {
        // This matches only uploads started with no album and without auto-organize; other uploads
        // need the four-argument form.
        return this.cancelActiveUpload(image, ident, UserMediaService.UPLOAD_NO_ALBUM_ID, false);
    }

    /**
     * Cancels the active upload connection associated with the specified image, user and album. 
     * Returns true if the connection was found and canceled.
     *  
     * @param image The file currently being uploaded.
     * @param ident The identifier of the user.
     * @param albumId The album to which the file is being uploaded.
     * @param isAutoOrganize True if the file is being uploaded via auto organize.
     * @return True if the image was found. False otherwise.
     */
    public boolean cancelActiveUpload(final File image, final UserIdentifier ident, long albumId, boolean isAutoOrganize) {
        // The arguments must equal those given to the upload, or a different key is produced and
        // nothing is cancelled.
        int uniqueHash = this.generateUniqueUploadHash(image, ident, albumId, isAutoOrganize);

        // The check stops at the first match: the simple upload registry is checked only when no
        // chunked upload had this key.
        return (UploadChunkedResource.cancelActiveUpload(uniqueHash) || UploadResource.cancelActiveUpload(uniqueHash));
    }
    
    /**
     * Generates a unique hash given the albumId and a combination of the image and user being used.
     * 
     * @param image
     * @param ident
     * @param albumID
     * @param isAutoOrganize
     * @return
     */
    private int generateUniqueUploadHash(final File image, final UserIdentifier ident, final long albumID, final boolean isAutoOrganize) { 
        
    	// Combines the inputs in the usual 31-multiplier style. Overflow wraps silently in int
    	// arithmetic, and equal inputs always give the same result.
    	final int prime = 31;
        int result = 1;
        // This relies on File and UserIdentifier hashCode, so two equal File objects for the same
        // path give the same key.
        result = prime * result + image.hashCode();
        result = prime * result + ident.hashCode();
        // The long id is folded to int by XOR of its high and low halves. For 5 this gives 5; for
        // the -1 no-album sentinel it gives 0.
        result = prime * result + (int) (albumID ^ (albumID >>> 32));
        // These are the values Boolean.hashCode gives for true and false.
        result = prime * result + (isAutoOrganize ? 1231 : 1237);
        
        return result;
    }
    
    /**
     * Used in the upload process to check whether a network connection is available.
     */
    public interface ConnectionHelper {

        /**
         * Should return true if connection to the internet still exist.
         */
        boolean hasConnection();
    }
}
