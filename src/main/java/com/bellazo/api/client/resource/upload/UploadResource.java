package com.bellazo.api.client.resource.upload;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.exception.UploadAlbumFullException;
import com.bellazo.api.client.exception.UploadAlbumNotFoundException;
import com.bellazo.api.client.exception.UploadCanceledException;
import com.bellazo.api.client.exception.UploadDuplicateException;
import com.bellazo.api.client.exception.UploadException;
import com.bellazo.api.client.exception.UploadNoConnectionException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.jersey.FileMessageWithProgressListener;
import com.bellazo.api.client.model.user.UserIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.resource.BaseOAuthResource;
import com.bellazo.api.client.service.user.media.UserMediaService;
import com.bellazo.api.client.util.UploadProgressListener;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataMultiPart;
import com.sun.jersey.multipart.file.FileDataBodyPart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the resource for uploading media
 */
public class UploadResource extends BaseOAuthResource {
	/**
	 * The anonymous class's enclosing class is UploadResource, which gives the logger its category
	 * without naming the class.
	 */
	private static final Logger logger = LoggerFactory.getLogger(((new Object() {
        public Class<?> getClassName() {
            Class<?> clazz;
            return clazz = getClass();
        }
    })).getClassName().getEnclosingClass());
    private static final int RETRY_BACKOFF_INTERVAL = 500;
	private UserIdentifier userIdentifier;

	/**
	 * Static and guarded by LOCK_UPLOADSTATUS so cancelActiveUpload can reach any in-flight upload
	 * by id. They are separate from UploadChunkedResource's sets.
	 */
	private static final Set<Integer> activeUploads = new HashSet<Integer>();
	private static final Set<Integer> uploadsRequestedCancel = new HashSet<Integer>();
	private static final Object LOCK_UPLOADSTATUS = new Object(){};
	
	/**
	 * Constructor
	 * 
	 * @param client
	 * @param ident
	 */
	public UploadResource(Client client, UserIdentifier ident) {
		// Posts go to users/<id>/media; ident must be non-null.
		super(client, "users/" + ident.getIdentifier() + "/media");
        this.userIdentifier = ident;
	}
	
	
	
	
	/**
	 * A static method to request and cancel an active upload.
	 * <p>
	 * If the upload is currently in progress, this will tell it to cancel before the next API call.
	 * </p>
	 * <p>
	 * If the upload has already completed, this call will do nothing.
	 * </p>
	 * @param uniqueUploadId ID of the unique upload, as passed in {@link #uploadImage(Integer, File, UploadProgressListener, long, boolean, String, String, long, int, boolean, boolean, com.bellazo.api.client.service.user.media.UserMediaService.ConnectionHelper)}
	 * @return <code>true</code> if the upload was found and will attempt to be canceled; <code>false</code> if no upload
	 * 			with the given ID was found, or the upload was so far in progress that it is no longer running.
	 */
	public static boolean cancelActiveUpload(Integer uniqueUploadId) {
	    synchronized (LOCK_UPLOADSTATUS) {
	        // The check and the queued cancel happen under one lock. Unknown or already-cancelled
	        // ids return false.
	        boolean retVal = activeUploads.remove(uniqueUploadId);
	        if (retVal) {
                uploadsRequestedCancel.add(uniqueUploadId);
	        }
	        return retVal;
        }
    }

	/**
	 * Upload an image
	 * 
	 * @param uniqueUploadId Unique upload ID for tracking
	 * @param image The image to upload
	 * @param uploadListener Listener for upload events
	 * @param albumID ID of the album to upload to
	 * @param isAutoOrganize Whether to auto organize
	 * @param description Description of the image
	 * @param name Image name
	 * @param creationDateInMillis The upload date in milliseconds, or less than zero to have server automatically set
	 * @param maxRetries How many times to attempt the upload if an error occurs
	 * @param stripLocationData Whether to strip location data in exif metadata
	 * @param autoRotate Whether to attempt to automatically rotate
	 * @param connectionHelper A connection helper to check for internet connectivity
	 * @return The uploaded image
	 */
	public Media uploadImage(Integer uniqueUploadId, File image, UploadProgressListener uploadListener, long albumID, boolean isAutoOrganize, String description, String name, long creationDateInMillis, int maxRetries, boolean stripLocationData, boolean autoRotate, UserMediaService.ConnectionHelper connectionHelper) {
	    synchronized (LOCK_UPLOADSTATUS) {
	        activeUploads.add(uniqueUploadId);
	    }
	    try {

	    if (connectionHelper != null && !connectionHelper.hasConnection())
	        throw new UploadNoConnectionException();

	    if (!image.exists()) {
	        if (logger.isDebugEnabled()) {
	            logger.debug("file " + image + " does not exist for upload");
            }

	        throw new UploadException("File to upload doesn't exist");
        }

	    // The whole file goes in one multipart POST. The form is built once and reused for every
	    // retry.
	    FormDataMultiPart mp = new FormDataMultiPart();

        // The part name also carries the filename parameter, so the Content-Disposition header
        // reads name="x"; filename="x".
        FormDataBodyPart fdp = new FormDataBodyPart(image.getName() + "\"; filename=\"" + image.getName(),
                new FileMessageWithProgressListener(image, uploadListener),
                new FileDataBodyPart(image.getName(), image).getMediaType());
        mp.bodyPart(fdp);

        // A title field is always sent, empty when no name is given.
        if (name != null && !name.equals("")) {
            mp.field("title", name);
        } else {
            mp.field("title","");
        }
        if (description != null && !description.equals("")) {
            mp.field("description", description);
        }
        // An albumID of -1 leaves the album field off.
        if (albumID != -1) {
            mp.field("album", "" + albumID);
        }
        if (isAutoOrganize) {
            mp.field("autoOrganize", "true");
        } else {
            mp.field("autoOrganize", "false");
        }
	    // Zero or negative leaves uploadDate off. Milliseconds are truncated to seconds, so 1,500
	    // becomes 1.
	    if (creationDateInMillis > 0) {
	        mp.field("uploadDate", "" + (creationDateInMillis / 1000)); //converting to seconds
        }
        if (stripLocationData) {
            mp.field("stripGpsExifData", "true");
        } else {
            mp.field("stripGpsExifData", "false");
        }
        if (autoRotate) {
            mp.field("autoRotate", "true");
        } else {
            mp.field("autoRotate", "false");
        }

	    int numTries = 0;
	    Media retVal;
	    do {
	        numTries++;

	        if (numTries > 1) {
	            // Backoff wait:
	            long waitTime = (numTries - 2^2) * RETRY_BACKOFF_INTERVAL;
	            try {
	                Thread.sleep(waitTime);
                } catch (InterruptedException e) {
	                // The interrupt flag is restored and null is returned instead of throwing.
	                Thread.currentThread().interrupt();
	                return null; // The thread was interrupted, so give up
                }
            }

            // Checked before every attempt. remove() consumes the request so it fires only once.
            synchronized (LOCK_UPLOADSTATUS) {
                if (uploadsRequestedCancel.remove(uniqueUploadId)) {
                    activeUploads.remove(uniqueUploadId);
                    throw new UploadCanceledException();
                }
            }

	        if (connectionHelper != null && !connectionHelper.hasConnection())
	            throw new UploadNoConnectionException();

		    try {
                retVal = rootResource
                        .type(mp.getMediaType())
                        .accept(MediaType.APPLICATION_JSON_TYPE)
                        .post(Media.class,
                                mp);

                // Full-size progress is reported only after the POST returns, and not once a
                // cancel has been requested.
                if (uploadListener != null) {
                    synchronized (LOCK_UPLOADSTATUS) {
                        if (!uploadsRequestedCancel.contains(uniqueUploadId)) {
                            long totalFileSize = image.length();
                            uploadListener.notifyProgress(totalFileSize, totalFileSize);
                        }
                    }
                }
            } catch (UniformInterfaceException uie) {
                ApiException mappedException = mapException(uie);
                // An album that is missing or full, or a duplicate upload, is rethrown at once
                // without retrying.
                if (mappedException instanceof UploadAlbumNotFoundException) {
                    throw mappedException;
                }
                if (mappedException instanceof UploadAlbumFullException) {
                    throw mappedException;
                }
                if (mappedException instanceof UploadDuplicateException) {
                    throw mappedException;
                }
                // On the last of maxRetries + 1 attempts the failure is rethrown. Otherwise retVal
                // is cleared and the loop retries.
                if (numTries == maxRetries + 1) {
                    throw mappedException;
                }
                retVal = null;
            } catch (Exception e) {
                if (numTries == maxRetries + 1) {
                    throw createSpecificApiException(e);
                }
                retVal = null;
            }
        } while (retVal == null && numTries < maxRetries + 1);

        // A cancel can arrive while the POST is in flight. Media created anyway is deleted on a
        // background thread, and UploadCanceledException is thrown.
        synchronized (LOCK_UPLOADSTATUS) {
            if (uploadsRequestedCancel.remove(uniqueUploadId)) {
                activeUploads.remove(uniqueUploadId);
                if (retVal != null) {
                    final Media mediaToDelete = retVal;
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new UserMediaService(client).deleteMedia(userIdentifier, new ArrayList<Media>() {{
                                add(mediaToDelete);
                            }});
                        }
                    })).start();
                }
                throw new UploadCanceledException();
            }
        }

		return retVal;
	    } finally {
	        synchronized (LOCK_UPLOADSTATUS) {
	            activeUploads.remove(uniqueUploadId);
	            uploadsRequestedCancel.remove(uniqueUploadId);
	        }
	    }
	}
}
