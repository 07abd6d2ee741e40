/*
 * Uploads one file to the user's chunk-upload endpoint as a series of numbered multipart posts,
 * with retries for each chunk and for the whole file, and with cancellation that is checked
 * between posts. uploadImage reads the file through a SHA-1 digest stream into one buffer. The
 * first post returns an upload ID that later chunks send back, and only the last post carries the
 * title, album and other options plus the checksum and returns the Media. Static ID sets guarded
 * by one lock are shared by every instance: uploadImage registers its ID as active,
 * cancelActiveUpload moves it to the cancel set, and uploadImage checks that set before each post
 * and once more after its loops, deleting media that was already created if the cancel came too
 * late. The outermost finally clears the ID from both sets however the method ends.
 */
package com.bellazo.api.client.resource.upload;

import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.exception.UploadAlbumFullException;
import com.bellazo.api.client.exception.UploadAlbumNotFoundException;
import com.bellazo.api.client.exception.UploadCanceledException;
import com.bellazo.api.client.exception.UploadDuplicateException;
import com.bellazo.api.client.exception.UploadException;
import com.bellazo.api.client.exception.UploadNoConnectionException;
import com.bellazo.api.client.jersey.Client;
import com.bellazo.api.client.jersey.UploadChunkMessage;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadChunkedResource extends BaseOAuthResource {
	/**
	 * IDs of uploads currently running in any instance; cancelActiveUpload only accepts IDs found
	 * here, and removes them when it does.
	 */
	private static final Set<Integer> activeUploads = new HashSet<Integer>();
	/**
	 * IDs whose cancellation was accepted; uploadImage polls and removes entries here before each
	 * post and after its retry loops.
	 */
	private static final Set<Integer> uploadsRequestedCancel = new HashSet<Integer>();
	/**
	 * Monitor for both sets, which are plain HashSets and are only touched while holding it; being
	 * static, it serializes every instance and thread.
	 */
	private static final Object LOCK_UPLOADSTATUS = new Object(){};
    /**
     * The anonymous class's enclosing class is UploadChunkedResource, so the logger is named after
     * it.
     */
    private static final Logger logger = LoggerFactory.getLogger(new Object(){}.getClass().getEnclosingClass());
	
	/**
	 * Represents the resource for uploading media
	 */
	
	private static final int RETRY_BACKOFF_INTERVAL = 500;
	/**
	 * Kept for the background delete that runs when a cancel arrives after the final chunk has
	 * already produced media.
	 */
	private final UserIdentifier userIdentifier;
	
	/**
	 * Constructor
	 * 
	 * @param client
	 * @param ident
	 * @param maxChunkSize
	 * @param minNumChunks
	 */
	public UploadChunkedResource(Client client, UserIdentifier ident, int maxChunkSize, int minNumChunks) {
		// Every chunk of every upload for this user posts to this one path.
		super(client, "users/" + ident.getIdentifier() + "/chunkUpload");
		this.userIdentifier = ident;
		this.maxChunkSize = maxChunkSize;
		this.minNumChunks = minNumChunks;
	}
	
	/**
	 * A static method to request and cancel an active upload.
	 * <p>
	 * If the upload is currently in progress, this will tell it to cancel before the next API call.
	 * </p>
	 * <p>
	 * If the upload has already completed, this call will do nothing.
	 * </p>
	 * @param uniqueUploadId ID of the unique upload, as passed in {@link #uploadImage(Integer, File, UploadProgressListener, long, boolean, String, String, long, int, int, boolean, boolean, com.bellazo.api.client.service.user.media.UserMediaService.ConnectionHelper)}
	 * @return <code>true</code> if the upload was found and will attempt to be canceled; <code>false</code> if no upload
	 * 			with the given ID was found, or the upload was so far in progress that it is no longer running.
	 */
	public static boolean cancelActiveUpload(Integer uniqueUploadId) {
	    // Removing from the active set and adding to the cancel set happen under one lock, so a
	    // second cancel of the same ID returns false, and an ID that is not yet registered or has
	    // already finished is ignored.
	    synchronized (LOCK_UPLOADSTATUS) {
	        boolean retVal = activeUploads.remove(uniqueUploadId);
	        if (retVal) {
                uploadsRequestedCancel.add(uniqueUploadId);
	        }
	        return retVal;
        }
    }

	/**
	 * Together with maxChunkSize this decides the chunk size; a small file gets chunks shrunk
	 * below maxChunkSize so that it still splits into minNumChunks pieces.
	 */
	private final int minNumChunks; // Minimum # of chunks in which to split a file.
	private final int maxChunkSize; // Maximum size for each chunk, in bytes
	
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
	 * @param maxFileRetries The number of times the whole file should be retried if a chunk upload fails
	 * @param maxChunkRetries The number of times to retry an individual chunk if its upload fails
	 * @param stripLocationData Whether to strip location data in exif metadata
	 * @param autoRotate Whether to attempt to automatically rotate
	 * @param connectionHelper A connection helper to check for internet connectivity
	 * @return The uploaded media
	 */
	public Media uploadImage(Integer uniqueUploadId, File image, UploadProgressListener uploadListener, long albumID, boolean isAutoOrganize,
                            String description, String name, long creationDateInMillis, int maxFileRetries, int maxChunkRetries, boolean stripLocationData, boolean autoRotate,
                             UserMediaService.ConnectionHelper connectionHelper) throws ApiException {
        // Registered before the try so the finally below always clears it; a cancel request for
        // this ID can only be accepted from here on.
        synchronized (LOCK_UPLOADSTATUS) {
            activeUploads.add(uniqueUploadId);
        }
        try {

        Media retVal = null;
        // Holds the latest failure across all chunk and file attempts so it can be rethrown if no
        // attempt succeeds.
        ApiException lastUploadAttemptException = null;

        DigestInputStream stream = null;

        if (connectionHelper != null && !connectionHelper.hasConnection())
            throw new UploadNoConnectionException();

	    if (!image.exists()) {
            if (logger.isDebugEnabled()) {
                logger.debug("file " + image + " does not exist for upload");
            }
	        throw new UploadException("File to upload doesn't exist");
        }

        long fileSize = image.length();

        // Start the upload:
        int chunkSize = maxChunkSize;
        // Round up so the file will be larger than minNumChunks
        if (fileSize / minNumChunks <= chunkSize) {
            // Example: fileSize 1000, minNumChunks 4 and maxChunkSize 500 give 1000 / 4 = 250,
            // which is not above 500, so chunkSize becomes 251 and calculateNumChunks yields 4;
            // with fileSize 10000 and maxChunkSize 1000, 2500 exceeds 1000 and chunkSize stays
            // 1000, giving 10 chunks.
            chunkSize = ((int)(fileSize / minNumChunks)) + 1;
        }

        int totalNumChunks = calculateNumChunks(fileSize, chunkSize);
		// Allocated once and refilled for each chunk of every file attempt.
		byte[] chunkBuffer = new byte[chunkSize];
		
		// Counts whole-file attempts; each one restarts from chunk 0 with a new stream, digest and
		// upload ID.
		int numFileTries = 0;
        do {
            long bytesLeftToUpload = fileSize;
            String uploadID = null;
            int numChunk = 0;

            numFileTries++;

            MessageDigest md = null;
            try {
                // A new digest for each attempt, because the DigestInputStream updates it with
                // every byte read and the last chunk sends its hex value as the checksum.
                md = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {

            }

            try {
                // Returns null if the file cannot be opened, for example when it vanished after
                // the existence check; that case becomes an UploadException here.
                stream = getDigestInputStream(image, md);
                if (stream == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("input stream for " + image + " was unable to open");
                    }
                    throw new UploadException("Unable to open input stream for upload file");
                }

                // Only retries of the whole file sleep, and they do so after the stream has been
                // reopened.
                if (numFileTries > 1) {
                    // Backoff wait:
                    long waitTime = (numFileTries - 2^2) * RETRY_BACKOFF_INTERVAL;
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        // Re-setting the interrupt flag lets callers see the interrupt; the method
                        // returns null rather than throwing, and the finally blocks still close
                        // the stream and clear this upload's IDs.
                        Thread.currentThread().interrupt();
                        return null; // The thread was interrupted, so give up
                    }
                }

                do {
                    int amountToRead = chunkSize;
                    FormDataMultiPart mp;
                    int numTries = 0;
                    boolean uploadSuccessful;

                    // The last chunk reads only what remains; for example, 1000 bytes in chunks of
                    // 251 end with a 247-byte chunk after three full ones.
                    if (bytesLeftToUpload < chunkSize) {
                        amountToRead = (int) bytesLeftToUpload;
                    }

                    mp = new FormDataMultiPart();
                    try {
                        stream.read(chunkBuffer, 0, amountToRead);
                        // bytesLeftToUpload drops as soon as the chunk is read, so the progress
                        // reported after a successful post already counts this chunk.
                        bytesLeftToUpload -= amountToRead;
                    } catch (IOException e) {
                        throw new UploadException("Unable to read upload file", e);
                    }

                    // Appending the quote and filename to the part name makes its
                    // Content-Disposition carry both a name and a filename equal to the file's
                    // name; the media type is taken from a FileDataBodyPart built on the same
                    // file.
                    FormDataBodyPart fdp = new FormDataBodyPart(image.getName() + "\"; filename=\"" + image.getName(),
                            new UploadChunkMessage(chunkBuffer, amountToRead),
                            new FileDataBodyPart(image.getName(), image).getMediaType());
                    mp.bodyPart(fdp);
                    // Every chunk states its own length, the full file size, its zero-based index
                    // and the total chunk count.
                    mp.field("chunkSize", "" + amountToRead)
                            .field("size", "" + fileSize)
                            .field("chunk", "" + numChunk)
                            .field("chunkCount", "" + totalNumChunks);

                    if (uploadID != null && !uploadID.equals("")) {
                        // Double quotes are stripped from the ID string returned by the first post
                        // before it is sent with each later chunk.
                        mp.field("uploadId", uploadID.replaceAll("\"", ""));
                    }

                    // For final chunk:
                    if (numChunk == totalNumChunks - 1) {
                        // Only the last chunk carries the metadata. The title is always sent,
                        // empty when no name is given, while description, album (skipped for -1)
                        // and upload date (only when positive) are optional.
                        if (name != null && !name.equals("")) {
                            mp.field("title", name);
                        } else {
                            mp.field("title", "");
                        }
                        if (description != null && !description.equals("")) {
                            mp.field("description", description);
                        }

                        if (albumID != -1) {
                            mp.field("album", "" + albumID);
                        }
                        // The three boolean options are always sent, as the literal strings true
                        // or false.
                        if (isAutoOrganize) {
                            mp.field("autoOrganize", "true");
                        } else {
                            mp.field("autoOrganize", "false");
                        }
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

                        // By now every byte of this attempt has passed through the digest stream,
                        // so the checksum covers the file as read; it is left out when no digest
                        // was obtained.
                        if (md != null) {
                            mp.field("checksum", byteArrayToHexString(md.digest()));
                        }
                    }

                    // Tries this one chunk up to maxChunkRetries + 1 times; with maxChunkRetries
                    // 2, three failed posts give up the chunk and so this file attempt.
                    do {
                        numTries++;
                        if (numTries > 1) {
                            // Backoff wait:
                            long waitTime = (numTries - 2^2) * RETRY_BACKOFF_INTERVAL;
                            try {
                                Thread.sleep(waitTime);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                return null; // The thread was interrupted, so give up
                            }
                        }

                        // The cancel check comes before each post, not during one, so a request
                        // made mid-post takes effect at the next chunk or at the check after the
                        // loops.
                        synchronized (LOCK_UPLOADSTATUS) {
                            if (uploadsRequestedCancel.remove(uniqueUploadId)) {
                                activeUploads.remove(uniqueUploadId);
                                throw new UploadCanceledException();
                            }
                        }

                        if (connectionHelper != null && !connectionHelper.hasConnection())
                            throw new UploadNoConnectionException();

                        try {
                            // Subsequent chunks continue the upload identified by uploadID
                	        if ((uploadID != null && !uploadID.equals("")) || numChunk == totalNumChunks - 1) {
                		        if (numChunk == totalNumChunks - 1) {
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("Attempting upload of last chunk, chunk# " + numChunk + ", uploadID=" + uploadID);
                                    }
                		            // Only the final post is parsed as Media, and that non-null
                		            // result is what ends the file retry loop.
                		            retVal = rootResource
                                            .type(mp.getMediaType())
                                            .accept(MediaType.APPLICATION_JSON_TYPE)
                                            .post(Media.class, mp);
                                } else {
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("Attempting upload of chunk# " + numChunk + ", uploadID=" + uploadID);
                                    }
                	                // The responses to middle chunks are read as a String and
                	                // discarded.
                	                rootResource.type(mp.getMediaType())
                                            .accept(MediaType.APPLICATION_JSON_TYPE)
                                            .post(String.class,
                                                    mp);
                                }
                	        } else {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Attempting first chunk upload");
                                }
                                // The first chunk's response body is kept as the upload ID that
                                // ties the later chunks together.
                                uploadID = rootResource
                                        .type(mp.getMediaType())
                                        .accept(MediaType.APPLICATION_JSON_TYPE)
                                        .post(String.class,
                                                mp);
                            }
                            // numChunk advances only after a successful post, so a failed chunk is
                            // retried with the same index and the same multipart body; progress is
                            // not reported once a cancel has been accepted.
                            synchronized (LOCK_UPLOADSTATUS) {
                                if (!uploadsRequestedCancel.contains(uniqueUploadId) && uploadListener != null && fileSize != -1) {
                                    uploadListener.notifyProgress(fileSize - bytesLeftToUpload, fileSize);
                                }

                                numChunk++;
                                uploadSuccessful = true;
                            }

                            if (logger.isDebugEnabled()) {
                                logger.debug("Chunk upload successful");
                            }
                        } catch (UniformInterfaceException uie) {
                            // Album-not-found, album-full and duplicate responses end the whole
                            // upload at once, with no chunk or file retries; other mapped server
                            // errors are retried.
                            lastUploadAttemptException = mapException(uie);
                            uploadSuccessful = false;
                            if (logger.isDebugEnabled()) {
                                logger.debug("chunk failed, reason = " + lastUploadAttemptException.getServerMessage());
                            }
                            if (lastUploadAttemptException instanceof UploadAlbumNotFoundException) {
                                throw lastUploadAttemptException;
                            }
                            if (lastUploadAttemptException instanceof UploadAlbumFullException) {
                                throw lastUploadAttemptException;
                            }
                            if (lastUploadAttemptException instanceof UploadDuplicateException) {
                                throw lastUploadAttemptException;
                            }
                        } catch (Exception e) {
                            // Any other failure, such as a transport error, is wrapped and retried
                            // like a server error.
                            lastUploadAttemptException = createSpecificApiException(e);
                            uploadSuccessful = false;
                        }
                    } while (!uploadSuccessful && numTries < maxChunkRetries + 1);

                    // A chunk that used up its retries abandons this file attempt; the finally
                    // closes the stream and the outer loop decides whether to start over.
                    if (!uploadSuccessful) {
                        break;
                    }
                    if (numChunk >= totalNumChunks) {
                        break;
                    }
                } while (true);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {

                    }
                }
            }
            // Stops once the last chunk returned media, or after maxFileRetries + 1 attempts;
            // maxFileRetries 1 allows two full passes.
            if (retVal != null || numFileTries >= maxFileRetries + 1) {
                break;
            }
        } while (true);

        // Catches a cancel accepted while the final post was in flight; media the server already
        // created is deleted on a separate thread, so the caller gets UploadCanceledException
        // without waiting for the delete.
        synchronized (LOCK_UPLOADSTATUS) {
            if (uploadsRequestedCancel.remove(uniqueUploadId)) {
                activeUploads.remove(uniqueUploadId);
                if (retVal != null) {
                    final Media mediaToDelete = retVal;
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new UserMediaService(client).deleteMedia(UploadChunkedResource.this.userIdentifier, new ArrayList<Media>() {{
                                add(mediaToDelete);
                            }});
                        }
                    })).start();
                }
                throw new UploadCanceledException();
            }
        }

        // When no media was returned, the most recent recorded failure is rethrown, and a generic
        // UploadException is used if none was recorded.
        if (retVal == null) {
            if (lastUploadAttemptException != null) {
                throw lastUploadAttemptException;
            }
            throw new UploadException("Failed upload after max retries");
        }

        return retVal;
        } finally {
            // Clearing both sets on every exit keeps a stale cancel request from affecting a later
            // upload that reuses this ID.
            synchronized (LOCK_UPLOADSTATUS) {
                activeUploads.remove(uniqueUploadId);
                uploadsRequestedCancel.remove(uniqueUploadId);
            }
        }
	}

    /**
     * Wraps the file in a stream that feeds each byte read into md; a missing file is reported by
     * printing the stack trace and returning null.
     */
    private DigestInputStream getDigestInputStream(File imgFile, MessageDigest md) {
        InputStream inStream;
        try {
            inStream = new FileInputStream(imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return new DigestInputStream(inStream, md);
    }

	/**
	 * Ceiling division of fileSize by chunkSize using doubles: 1000 / 250 = 4.0 gives 4 chunks,
	 * while 1000 / 300 = 3.33 rounds up to 4; a chunk larger than the file gives exactly one.
	 */
	private int calculateNumChunks(long fileSize, long chunkSize) {
        int totalNumChunks;
        if (chunkSize > fileSize) {
            totalNumChunks = 1;
        } else {
            double numChunks = ((double)fileSize) / chunkSize;
            if (numChunks > (int)numChunks) {
                // Don't forget to round up!
                totalNumChunks = (int)(1.0f + numChunks);
            } else {
                totalNumChunks = (int)numChunks;
            }
        }
        return totalNumChunks;
    }

    /**
     * Produces lowercase hex with two digits per byte: each byte is masked to 0-255 and ORed with
     * 0x100 so its hex form always has three digits, and the leading one is dropped; 0x0A becomes
     * 10a and then 0a, and -1 becomes 1ff and then ff.
     */
    private String byteArrayToHexString(final byte[] b) {
        final StringBuilder result = new StringBuilder();
        for (final byte element : b) {
            result.append(Integer.toHexString((element & 0xFF) | 0x100).substring(1, 3));
        }
        return result.toString();
    }
}
