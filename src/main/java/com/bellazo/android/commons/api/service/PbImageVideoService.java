package com.bellazo.android.commons.api.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.PowerManager;

import com.bellazo.android.commons.api.ApiResources;
import com.bellazo.android.commons.api.ApiResponse;
import com.bellazo.android.commons.api.ApiResponseListener;
import com.bellazo.android.commons.api.UIHandlerApiResponseListener;
import com.bellazo.android.commons.cache.CacheManager;
import com.bellazo.android.commons.cache.CacheStrategy;
import com.bellazo.android.commons.upload.UploadQueue;
import com.bellazo.android.commons.upload.media.LocalMediaItem;
import com.bellazo.android.commons.util.ImageListContextData;
import com.bellazo.android.commons.util.MediaUtils;
import com.bellazo.android.commons.util.OptimizedFetchRequestKeys;
import com.bellazo.android.commons.util.SingleMediaScanner;
import com.bellazo.android.commons.util.StorageUtils;
import com.bellazo.api.client.exception.ApiException;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.service.image.ImageService;
import com.bellazo.api.client.service.image.PbImage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static entry points for fetching, downloading and uploading media. Each fetch returns an int
 * UUID derived from its inputs. A second identical request made while the first is still active
 * only adds its listener, so one network call serves every caller.
 */
public class PbImageVideoService extends PbService {

  /** The Constant FULLSIZE_IMAGE_SUFFIX. Appended to a URL */
  public static final String FULLSIZE_IMAGE_SUFFIX = "~original";

  /** Logger. */
  private static Logger logger = LoggerFactory.getLogger(PbImageVideoService.class);

  /** Thumbnail prefix. */
  private static final String THUMBNAIL_PREFIX = "bth_";

  /**
   * Default constructor.
   */
  private PbImageVideoService() {

    // Private because the class is used only through its static methods.
    super();

  }

  /** Lock object for {@link #fetchCachedThumbnail(Context, Media, ApiResponseListener)} method. */
  private static final Object LOCK_FETCHCACHEDTHUMBNAIL = new Object() {};

  /** Lock object for {@link #fetchThumbnail(Context, Media, ApiResponseListener)} method. */
  private static final Object LOCK_FETCHTHUMBNAIL = new Object() {};

  /** Lock object for fetchThumbnailWithPriorityQueue(). */
  private static final Object LOCK_FETCHTHUMBNAILOPTIMIZED = new Object() {};

  /** Lock object for the fetchImage and fetchGif methods. */
  private static final Object LOCK_FETCHIMAGE = new Object() {};

  /** Lock object for fetchImageWithPriorityQueue(). */
  private static final Object LOCK_FETCHIMAGEOPTIMIZED = new Object() {};

  /**
   * Lock object for fetchImageAndThumbOptimized() and fetchGifAndThumbOptimized().
   */
  private static final Object LOCK_FETCHIMAGETHUMBOPTIMIZED = new Object() {};

  /** Lock object for generateFetchImageRunnable() and generateFetchGifRunnable(). */
  private static final Object LOCK_GENERATEIMAGERUNNABLE = new Object() {};

  /** Lock object for creating the priority runnable in generateFetchImageRunnable(). */
  private static final Object LOCK_GENERATEIMAGEPRIORITYRUNNABLE = new Object() {};

  /** Lock object for buildApiRequestUUID(String, Integer, Integer). */
  private static final Object LOCK_GENERATECACHEKEY = new Object() {};

  /** Lock object, currently unused. */
  private static final Object LOCK_LOADIMAGEFROMURL = new Object() {};

  /** Lock object, currently unused. */
  private static final Object LOCK_LOADIMAGEFROMURLOPTIMIZED = new Object() {};

  /** Lock object for {@link #downloadFullImageVideo(Context, Media, ApiResponseListener)} method. */
  private static final Object LOCK_DOWNLOADFULLIMAGEVIDEO = new Object() {};

  /**
   * Fetch the cached thumbnail of a {@link Media} object.
   */
  public static int fetchCachedThumbnail(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener) {
    synchronized (PbImageVideoService.LOCK_FETCHCACHEDTHUMBNAIL) {
      final Context context = ctx.getApplicationContext();
      // The "cached: " prefix keeps this cache-only lookup from sharing a UUID with a network
      // fetch of the same thumbnail URL.
      int apiRequestUUID = buildApiRequestUUID("cached: " + media.getThumbnailUrl(), null, null);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      // When a request with this UUID is already active, the listener is attached to it and
      // nothing new is scheduled. The same UUID is returned either way, so callers can match
      // responses.
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        final Runnable runnable = new Runnable() {

          @Override
          public void run() {
            int responseCode = 0;
            CacheManager cacheManager = CacheManager.getInstance(context);
            Bitmap responseData = cacheManager.getImage(media.getThumbnailUrl());
            if (responseData != null) {
              // A cache miss is reported with response code 0 and null data. This method never
              // falls back to the network.
              responseCode = 200;
            }
            apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(
            		apiRequestUUID, responseCode, responseData, false, null));
          }
        };
        apiServiceHelper.execute(runnable);
      }
      return apiRequestUUID;
    }
  }

  /**
   * Fetch thumbnail
   * @param ctx
   * @param media
   * @param listener
   * @return
   */
  public static int fetchThumbnail(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener) {
    return fetchThumbnail(ctx, media, listener, null, null);
  }

  /**
   * Fetch thumbnail
   * @param ctx
   * @param media
   * @param listener
   * @param imageWidth
   * @param imageHeight
   * @return
   */
  public static int fetchThumbnail(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener, Integer imageWidth, Integer imageHeight) {
    synchronized (PbImageVideoService.LOCK_FETCHTHUMBNAIL) {
      if (logger.isDebugEnabled()) {
        logger.debug("fetchThumbnail called");
      }
      // Same key as fetchThumbnailWithPriorityQueue and the thumbnail sub-request of
      // fetchImageAndThumbOptimized, so all three coalesce on one thumbnail URL.
      final int apiRequestUUID = buildApiRequestUUID(media.getThumbnailUrl(), null, null);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        // The flags are cache in memory, cache to disk, fetching a thumbnail, and no priority.
        // Because fetchingThumbnail is true, a cached web-size copy can satisfy the request.
        final Runnable runnable = generateFetchImageRunnable(ctx, media.getThumbnailUrl(), imageWidth, imageHeight,
                apiRequestUUID, apiServiceHelper, listener, true, true, true, false, null);
        apiServiceHelper.execute(runnable);
      }
      return apiRequestUUID;
    }
  }

  /**
   * Fetch thumbnail with priority queue
   * @param ctx
   * @param media
   * @param listener
   * @param imageWidth
   * @param imageHeight
   * @param priority
   * @return
   */
  public static int fetchThumbnailWithPriorityQueue(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener, Integer imageWidth, Integer imageHeight, int priority) {
    synchronized (PbImageVideoService.LOCK_FETCHTHUMBNAILOPTIMIZED) {
      if (logger.isDebugEnabled()) {
        logger.debug("fetchThumbnailWithPriorityQueue called");
      }
      final int apiRequestUUID = buildApiRequestUUID(media.getThumbnailUrl(), null, null);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      if (logger.isDebugEnabled()) {
        logger.debug("Checking if request " + apiRequestUUID + " is running");
      }
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        if (logger.isDebugEnabled()) {
          logger.debug("Request " + apiRequestUUID + " not running");
        }
        final Runnable runnable = generateFetchImageRunnable(ctx, media.getThumbnailUrl(), imageWidth, imageHeight,
                apiRequestUUID, apiServiceHelper, listener, true, true, true, true, priority);
        apiServiceHelper.execute(runnable);
      } else {
        // The request is already pending, so only its place in the priority queue changes. A
        // second fetch is not queued.
        apiServiceHelper.updatePriority(apiRequestUUID, priority);
      }
      return apiRequestUUID;
    }
  }

  /**
   * Fetch GIF
   * @param ctx
   * @param media
   * @param listener
   * @return
   */
  public static int fetchGif(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener) {
    synchronized (PbImageVideoService.LOCK_FETCHIMAGE) {
      if (logger.isDebugEnabled()) {
        logger.debug("fetchGif called");
      }
      // This uses the same key and the same lock as fetchImage, so a GIF fetch and an image fetch
      // of the same file URL share one request.
      final int apiRequestUUID = buildApiRequestUUID(media.getFileUrl(), null, null);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        final Runnable runnable = generateFetchGifRunnable(ctx, media.getFileUrl(), 
            apiRequestUUID, apiServiceHelper, listener);
        apiServiceHelper.execute(runnable);
      }
      return apiRequestUUID;
    }
  }

  /**
   * Fetch the image of a {@link Media} object.
   *
   * @param ctx
   *          A {@link Context}.
   * @param media
   *          A {@link Media} object.
   * @param listener
   *          A {@link ApiResponseListener} callback object to handle the response.
   */
  public static int fetchImage(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener) throws IllegalArgumentException {

    return fetchImage(ctx, media, listener, null, null);
  }

  /**
   * Fetch the image of a {@link Media} object.
   *
   * @param ctx
   *          A {@link Context}.
   * @param media
   *          A {@link Media} object.
   * @param listener
   *          A {@link ApiResponseListener} callback object to handle the response.
   * @param imageWidth
   *          The optional image width.
   * @param imageHeight
   *          The optional image height.
   */
  public static int fetchImage(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener, Integer imageWidth, Integer imageHeight) throws IllegalArgumentException {

    synchronized (PbImageVideoService.LOCK_FETCHIMAGE) {
    	if (logger.isDebugEnabled()) {
    		logger.debug("fetchImage called");
    	}
      // Width and height are left out of the key, so requests for one file at different sizes join
      // whichever request started first.
      final int apiRequestUUID = buildApiRequestUUID(media.getFileUrl(), null, null);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        final Runnable runnable = generateFetchImageRunnable(ctx, media.getFileUrl(), imageWidth, imageHeight,
                apiRequestUUID, apiServiceHelper, listener, true, true, false, false, null);
        apiServiceHelper.execute(runnable);
      }
      return apiRequestUUID;
    }
  }

  /**
   * Take a {@link Media} as a parameter, and return to the callback a {@link java.io.File}.
   * 
   * If we have the photo in cache, copy it to local cache dir then return the {@link java.io.File}.
   * If we don't have it in cache, fetch an image and place in local directory
   * 
   * @param ctx A {@link Context}
   * @param media A {@link Media}
   * @param tempFolderName A {@link String}
   * @param listener A {@link ApiResponseListener}
   * @return A unique {@link int} of the request.
   * @throws IllegalArgumentException
   */
  public static int fetchTempFileForImage(final Context ctx, final Media media, 
      final String tempFolderName, final ApiResponseListener<File> listener) 
          throws IllegalArgumentException {

    return fetchTempFileForImage(ctx, media, tempFolderName, listener, null, null);

  }

  /**
   * Take a {@link Media} as a parameter, and return to the callback a {@link java.io.File}.
   * 
   * If we have the photo in cache, copy it to local cache dir then return the {@link java.io.File}.
   * If we don't have it in cache, fetch an image and place in local directory
   * 
   * @param ctx A {@link Context}
   * @param media A {@link Media}
   * @param tempFolderName A {@link String}
   * @param listener A {@link ApiResponseListener}
   * @param imageWidth An {@link Integer} representing an image width
   * @param imageHeight An {@link Integer} representing an image height
   * @return A unique {@link int} of the request.
   * @throws IllegalArgumentException
   */
  public static int fetchTempFileForImage(final Context ctx, final Media media, 
      final String tempFolderName, final ApiResponseListener<File> listener, 
      final Integer imageWidth, final Integer imageHeight) 
          throws IllegalArgumentException {

    // Dimensions are part of this key, and the prefix separates it from plain image fetches of the
    // same URL. This method takes no lock.
    final int apiRequestUUID = buildApiRequestUUID(
        "TempFileForImage " + media.getFileUrl(), imageWidth, imageHeight);
    final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
    if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {

      final Context context = ctx.getApplicationContext();

      Runnable runnable = new Runnable() {

        @Override
        public void run() {
          int responseCode = 0;
          ApiException apiException = null;
          CacheManager cacheManager = CacheManager.getInstance(context);
          File imageTempFile = null;

          String mediaFileUrl = media.getFileUrl();
          Bitmap imageBitmap;
          if (imageWidth != null && imageHeight != null) {
            imageBitmap = cacheManager.getImage(
                mediaFileUrl, imageWidth.intValue(), imageHeight.intValue());
          } else {
            imageBitmap = cacheManager.getImage(
                mediaFileUrl);
          }
          if (imageBitmap == null)
          {
            if (logger.isDebugEnabled()) {
              logger.debug("Cache miss...make call to fetch image without priority");
            }
            try {
              // the image isn't in the cache, download and place in cache
              final CacheStrategy cacheStrategy = CacheStrategy.DISK;
              // Uses DISK so the downloaded image lands in the disk cache, which is where the copy
              // step below reads from.
              imageBitmap = retrieveBitmapFromURL(context, media.getFileUrl(), cacheStrategy, imageWidth, imageHeight);
            } catch (ApiException e) {
              if (logger.isDebugEnabled()) {
                logger.debug("Exception while executing api client service call");
              }
              e.printStackTrace();
              responseCode = getHttpResponseCode(e);
              apiException = e;
            } catch (MalformedURLException e) {
              if (logger.isDebugEnabled()) {
                logger.debug("MalformedURLException while trying to fetch image");
              }
              e.printStackTrace();
            } catch (IOException e) {
              if (logger.isDebugEnabled()) {
                logger.debug("IOException while trying to fetch image: " + media.getFileUrl());
              }
              e.printStackTrace();
            }
          }

          if (imageBitmap != null) {
            File fileDir = StorageUtils.getDiskCacheDir(context, tempFolderName);
            // mkdir creates only the last directory level and does nothing if it already exists.
            fileDir.mkdir();
            // The temp file is named after the last path segment. For example,
            // ".../albums/x/pic.jpg" gives "pic.jpg". Different URLs ending in the same segment
            // share one temp file.
            String tempFileName = mediaFileUrl.substring(mediaFileUrl
                .lastIndexOf("/") + 1);
            imageTempFile = new File(fileDir, tempFileName);
            // The file is removed only when the VM exits normally.
            imageTempFile.deleteOnExit();
            // The disk cache copy is used when it holds the image under the unsized URL and the
            // copy succeeds, otherwise the bitmap is written directly. If writing fails, the
            // listener gets the File with code 0, and the file may not exist.
            if (cacheManager.containsDiskImageForUrl(mediaFileUrl)
                && cacheManager.copyCacheImageToFilepath(mediaFileUrl, imageTempFile.getAbsolutePath())) {
              responseCode = 200;
            } else if (writeBitmapToFile(imageBitmap, imageTempFile)) {
              responseCode = 200;
            }
          }
          apiServiceHelper.notifyListeners(new ApiResponse<File>(apiRequestUUID,
              responseCode, imageTempFile, false, apiException));
        }

      };
      apiServiceHelper.execute(runnable);

    }
    return apiRequestUUID;
  }


  /**
   * Fetch an image from Url with priority queue
   * @param ctx
   * @param media
   * @param listener
   * @param imageWidth
   * @param imageHeight
   * @param priority
   * @return
   */
  public static int fetchImageWithPriorityQueue(final Context ctx, final Media media,
      final ApiResponseListener<Bitmap> listener, Integer imageWidth, Integer imageHeight, int priority) {
    synchronized (PbImageVideoService.LOCK_FETCHIMAGEOPTIMIZED) {
      if (logger.isDebugEnabled()) {
        logger.debug("fetchImageWithPriorityQueue called");
      }
      // Unlike fetchImage, the dimensions are part of this key.
      final int apiRequestUUID = buildApiRequestUUID(media.getFileUrl(), imageWidth, imageHeight);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        final Runnable runnable = generateFetchImageRunnable(ctx, media.getFileUrl(), imageWidth, imageHeight,
                apiRequestUUID, apiServiceHelper, listener, true, true, false, true, priority);
        apiServiceHelper.execute(runnable);
      } else {
        apiServiceHelper.updatePriority(apiRequestUUID, priority);
      }
      return apiRequestUUID;
    }
  }

  public static OptimizedFetchRequestKeys fetchImageAndThumbOptimized(
      final Context ctx, final Media media, final ApiResponseListener<Bitmap> listener,
      final Integer imageWidth, final Integer imageHeight, final int fullPriority, final int thumbPriority) {
    synchronized (PbImageVideoService.LOCK_FETCHIMAGETHUMBOPTIMIZED) {
      if (logger.isDebugEnabled()) {
        logger.debug("fetchImageAndThumbOptimized called");
      }
      final Context context = ctx.getApplicationContext();
      final List<String> values = new ArrayList<String>();
      values.add("fetchImageAndThumbOptimized");
      values.add(media.getFileUrl());
      values.add(media.getThumbnailUrl());
      // The composite key guards only against scheduling this lookup twice. The method name is
      // included so it never collides with fetchGifAndThumbOptimized for the same media.
      final int apiRequestUUID = buildApiRequestUUID(values);
      // These keys match fetchThumbnail and fetchImage for the same URLs, so the sub-requests join
      // any plain fetch already in flight. The caller receives both keys for priority updates and
      // cancelling.
      final int thumbRequestUUID = buildApiRequestUUID(media.getThumbnailUrl(), null, null);
      final int fullRequestUUID = buildApiRequestUUID(media.getFileUrl(), null, null);
      final OptimizedFetchRequestKeys fetchRequestKeys = new OptimizedFetchRequestKeys(fullRequestUUID, thumbRequestUUID);
      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
      // The placeholder listener only marks the composite request as active. The real listener is
      // called directly or attached to the thumb and full sub-requests.
      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, 
          new UIHandlerApiResponseListener<Bitmap>(null, null))) {
        final Runnable runnable = new Runnable() {

          @Override
          public void run() {
            Bitmap responseData;
            final CacheManager cacheManager = CacheManager.getInstance(context);
            if (imageWidth != null && imageHeight != null) {
              responseData = cacheManager.getImage(media.getFileUrl(), imageWidth.intValue(), imageHeight.intValue());
            } else {
            	if (logger.isDebugEnabled()) {
            		logger.debug("TOBY getImage 2 (no size) " + media.getFileUrl());
            	}
              responseData = cacheManager.getImage(media.getFileUrl());
            }
            if (responseData != null) {
              int responseCode = 200;
              if (logger.isDebugEnabled()) {
                logger.debug("Found full image in cache, done");
              }
              // On a full-size hit the thumbnail is skipped entirely. The listener is called
              // directly, not through notifyListeners, so only this caller is told.
              listener.onApiResponse(new ApiResponse<Bitmap>(fullRequestUUID, responseCode,
                      responseData, false));
            } else {
              // The thumbnail is checked only after a full-size miss. A hit is shown at once,
              // while the full image is still fetched below.
              responseData = cacheManager.getImage(media.getThumbnailUrl());
              if (responseData != null) {
            	  if (logger.isDebugEnabled()) {
                    logger.debug("Found thumb in cache, returning");
                  }
            	  int responseCode = 200;
            	  listener.onApiResponse(new ApiResponse<Bitmap>(thumbRequestUUID, responseCode,
                        responseData, false));
              } else {
                if (!apiServiceHelper.isRequestActiveAddListener(thumbRequestUUID, listener)) {
                  final Runnable thumbRunnable = new Runnable() {

                    @Override
                    public void run() {
                      int responseCode = 0;
                      ApiException apiException = null;
                      Bitmap responseData = null;
                      if (logger.isDebugEnabled()) {
                        logger.debug("Cache miss 1...make call to fetch image with priority");
                      }
                      // Thumbnails are kept in memory and on disk. Full images below go to disk
                      // only.
                      final CacheStrategy cacheStrategy = CacheStrategy.BOTH;
                      try {
                        responseData = retrieveBitmapFromURL(context, media.getThumbnailUrl(), cacheStrategy);
                        if (responseData != null) {
                          if (logger.isDebugEnabled()) {
                            logger.debug("Call to fetch image was successful");
                          }
                          responseCode = 200;
                        }
                      } catch (ApiException e) {
                        if (logger.isDebugEnabled()) {
                          logger.debug("Exception while executing api client service call");
                        }
                        e.printStackTrace();
                        responseCode = getHttpResponseCode(e);
                        apiException = e;
                      } catch (MalformedURLException e) {
                        if (logger.isDebugEnabled()) {
                          logger.debug("MalformedURLException while trying to fetch thumbnail");
                        }
                        e.printStackTrace();
                      } catch (IOException e) {
                        if (logger.isDebugEnabled()) {
                          logger.debug("IOException while trying to fetch thumbnail: " 
                              + media.getThumbnailUrl());
                        }
                        e.printStackTrace();
                      }
                      if (logger.isDebugEnabled()) {
                        logger.debug("Finished thumb fetch, notify");
                      }
                      apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(thumbRequestUUID,
                          responseCode, responseData, false, apiException));
                    }
                  };
                  final ImageListContextData data = new ImageListContextData(
                      thumbRunnable, thumbRequestUUID, thumbPriority);
                  // The thumbnail and full fetches go through the priority queue with their own
                  // priorities, so callers can reorder them by the returned keys.
                  apiServiceHelper.executeWithPriority(data);
                } else {
                  apiServiceHelper.updatePriority(thumbRequestUUID, thumbPriority);
                }
              }
              if (!apiServiceHelper.isRequestActiveAddListener(fullRequestUUID, listener)) {
                final Runnable fullRunnable = new Runnable() {

                  @Override
                  public void run() {
                    int responseCode = 0;
                    ApiException apiException = null;
                    Bitmap responseData = null;
                    if (logger.isDebugEnabled()) {
                      logger.debug("Cache miss 2...make call to fetch image with priority");
                    }
                    final CacheStrategy cacheStrategy = CacheStrategy.DISK;
                    try {
                      responseData = retrieveBitmapFromURL(
                          context, media.getFileUrl(), cacheStrategy, imageWidth, imageHeight);
                      if (responseData != null) {
                        if (logger.isDebugEnabled()) {
                          logger.debug("Call to fetch image was successful");
                        }
                        responseCode = 200;
                      }
                    } catch (ApiException e) {
                      if (logger.isDebugEnabled()) {
                        logger.debug("Exception while executing api client service call");
                      }
                      e.printStackTrace();
                      responseCode = getHttpResponseCode(e);
                      apiException = e;
                    } catch (MalformedURLException e) {
                      if (logger.isDebugEnabled()) {
                        logger.debug("MalformedURLException while trying to fetch thumbnail");
                      }
                      e.printStackTrace();
                    } catch (IOException e) {
                      if (logger.isDebugEnabled()) {
                        logger.debug("IOException while trying to fetch thumbnail: " 
                            + media.getFileUrl());
                      }
                      e.printStackTrace();
                    }
                    if (logger.isDebugEnabled()) {
                      logger.debug("Finished full image fetch, notify");
                    }
                    apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(fullRequestUUID,
                        responseCode, responseData, false, apiException));
                  }
                };
                final ImageListContextData data = new ImageListContextData(fullRunnable, fullRequestUUID, fullPriority);
                apiServiceHelper.executeWithPriority(data);
              } else {
                apiServiceHelper.updatePriority(fullRequestUUID, fullPriority);
              }
            }
            // The composite request has no listener to notify, so it must be removed explicitly.
            // Without this, later calls for the same media would only add a listener and never run
            // again.
            apiServiceHelper.removeActiveRequest(apiRequestUUID);
          }

        };
        apiServiceHelper.execute(runnable);
      }
      return fetchRequestKeys;
    }
  }
  
  public static OptimizedFetchRequestKeys fetchGifAndThumbOptimized(
	      final Context ctx, final Media media, final ApiResponseListener<Bitmap> listener,
	      final Integer imageWidth, final Integer imageHeight, final int fullPriority, final int thumbPriority) {
	    synchronized (PbImageVideoService.LOCK_FETCHIMAGETHUMBOPTIMIZED) {
	      if (logger.isDebugEnabled()) {
	        logger.debug("fetchGifAndThumbOptimized called");
	        logger.debug("fetchGifAndThumbOptimized thumb: " + media.getThumbnailUrl());
	        logger.debug("fetchGifAndThumbOptimized  full: " + media.getFileUrl());
	      }
	      final Context context = ctx.getApplicationContext();
	      final List<String> values = new ArrayList<String>();
	      values.add("fetchGifAndThumbOptimized");
	      values.add(media.getFileUrl());
	      values.add(media.getThumbnailUrl());
	      // The key includes the method name so it stays apart from fetchImageAndThumbOptimized
	      // for the same URLs, although both methods share one lock.
	      final int apiRequestUUID = buildApiRequestUUID(values);
	      final int thumbRequestUUID = buildApiRequestUUID(media.getThumbnailUrl(), null, null);
	      final int fullRequestUUID = buildApiRequestUUID(media.getFileUrl(), null, null);
	      if (logger.isDebugEnabled()) {
		        logger.debug("fetchGifAndThumbOptimized apiRequestUUID: " + apiRequestUUID);
		        logger.debug("fetchGifAndThumbOptimized thumbRequestUUID: " + thumbRequestUUID);
		        logger.debug("fetchGifAndThumbOptimized fullRequestUUID: " + fullRequestUUID);
		    }
	      final OptimizedFetchRequestKeys fetchRequestKeys = new OptimizedFetchRequestKeys(fullRequestUUID, thumbRequestUUID);
	      final ApiServiceHelper apiServiceHelper = ApiServiceHelper.getInstance();
	      if (!apiServiceHelper.isRequestActiveAddListener(apiRequestUUID, 
	          new UIHandlerApiResponseListener<Bitmap>(null, null))) {
	        final Runnable runnable = new Runnable() {
	        	public void run() {
	        		boolean gotThumbnail = false;
	        		
	        		final CacheManager cacheManager = CacheManager.getInstance(context);
	        		
	        		// Fetch the thumbnail
		            Bitmap responseData = cacheManager.getImage(media.getThumbnailUrl());
		            if (responseData != null) {
	            	  gotThumbnail = true;
		              if (logger.isDebugEnabled()) {
		                logger.debug("Found thumb in cache, notifying adapter");
		              }
		              // The thumbnail is reported first whenever it is in memory, before the GIF
		              // is checked.
		              listener.onApiResponse(new ApiResponse<Bitmap>(thumbRequestUUID, 200, 
		            		  responseData, false));
		            } 
		            
		            // Check the disk cache for the gif
	                boolean containsGif = cacheManager.containsDiskImageForUrl(media.getFileUrl());
	                if (containsGif) {
	              	  if (logger.isDebugEnabled()) {
	              		  logger.debug("Found full image in cache, done");
	              	  }
	                  // Code 200 with null data means the GIF is available in the disk cache. The
	                  // caller loads it from there.
	                  listener.onApiResponse(new ApiResponse<Bitmap>(fullRequestUUID, 200,
	                      null, false));
	                } else {
	            	  // The thumbnail is fetched only when it was not in memory and the GIF is not
	            	  // yet on disk.
	            	  if (!gotThumbnail) {
	            		  if (!apiServiceHelper.isRequestActiveAddListener(
	            				  thumbRequestUUID, listener)) {
	            			  final Runnable thumbRunnable = new Runnable() {

	            				  public void run() {
	            					  int responseCode = 0;
	            					  ApiException apiException = null;
	            					  Bitmap responseData = null;
	            					  if (logger.isDebugEnabled()) {
	            						  logger.debug("Cache miss 1...make call to fetch image with priority");
	            					  }
	            					  final CacheStrategy cacheStrategy = CacheStrategy.BOTH;
	            					  try {
	            						  responseData = retrieveBitmapFromURL(context, 
	            								  media.getThumbnailUrl(), cacheStrategy);
	            						  if (responseData != null) {
	            							  if (logger.isDebugEnabled()) {
	            								  logger.debug("Call to fetch image was successful");
	            							  }
	            							  responseCode = 200;
	            						  }
	            					  } catch (ApiException e) {
	            						  if (logger.isDebugEnabled()) {
	            							  logger.debug("Exception while executing api client service call");
	            						  }
	            						  e.printStackTrace();
	            						  responseCode = getHttpResponseCode(e);
	            						  apiException = e;
	            					  } catch (MalformedURLException e) {
	            						  if (logger.isDebugEnabled()) {
	            							  logger.debug("MalformedURLException while trying to fetch thumbnail");
	            						  }
	            						  e.printStackTrace();
	            					  } catch (IOException e) {
	            						  if (logger.isDebugEnabled()) {
	            							  logger.debug("IOException while trying to fetch thumbnail: " 
	            									  + media.getThumbnailUrl());
	            						  }
	            						  e.printStackTrace();
	            					  }
	            					  if (logger.isDebugEnabled()) {
	            						  logger.debug("Finished thumb fetch, notify");
	            					  }
	            					  apiServiceHelper.notifyListeners(
	            							  new ApiResponse<Bitmap>(thumbRequestUUID, responseCode, responseData, 
	            									  false, apiException));
	            				  }
	            			  };
	            			  final ImageListContextData data = new ImageListContextData(
	            					  thumbRunnable, thumbRequestUUID, thumbPriority);
	            			  apiServiceHelper.executeWithPriority(data);
	            		  } else {
	            			  apiServiceHelper.updatePriority(thumbRequestUUID, thumbPriority);
	            		  }
	            	  }
	                  if (!apiServiceHelper.isRequestActiveAddListener(fullRequestUUID, listener)) {
	                    final Runnable fullRunnable = new Runnable() {

	                      @Override
	                      public void run() {
	                        int responseCode = 0;
	                        ApiException apiException = null;
	                        if (logger.isDebugEnabled()) {
	                          logger.debug("Cache miss 2...make call to fetch image with priority");
	                        }
	                        final CacheStrategy cacheStrategy = CacheStrategy.DISK;
	                        try {
	                          // The raw stream is stored on disk without decoding. Listeners get
	                          // only the response code, never a bitmap.
	                          final PbImage image = retrieveImageFromURL(
	                          context, media.getFileUrl(), cacheStrategy);
	                          if (image != null) {
	                            if (logger.isDebugEnabled()) {
	                              logger.debug("Call to fetch image was successful");
	                            }
	                            responseCode = 200;
	                          }
	                        } catch (ApiException e) {
	                          if (logger.isDebugEnabled()) {
	                            logger.debug("Exception while executing api client service call");
	                          }
	                          e.printStackTrace();
	                          responseCode = getHttpResponseCode(e);
	                          apiException = e;
	                        } catch (MalformedURLException e) {
	                          if (logger.isDebugEnabled()) {
	                            logger.debug("MalformedURLException while trying to fetch thumbnail");
	                          }
	                          e.printStackTrace();
	                        } catch (IOException e) {
	                          if (logger.isDebugEnabled()) {
	                            logger.debug("IOException while trying to fetch thumbnail: " 
	                                + media.getFileUrl());
	                          }
	                          e.printStackTrace();
	                        }
	                        if (logger.isDebugEnabled()) {
	                          logger.debug("Finished full image fetch, notify");
	                        }
	                        apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(fullRequestUUID,
	                            responseCode, null, false, apiException));
	                      }
	                    };
	                    final ImageListContextData data = new ImageListContextData(fullRunnable, fullRequestUUID, fullPriority);
	                    apiServiceHelper.executeWithPriority(data);
	                  } else {
	                    apiServiceHelper.updatePriority(fullRequestUUID, fullPriority);
	                  }
	                }
	        		
	            // This releases the composite key, for the same reason as in
	            // fetchImageAndThumbOptimized.
	            apiServiceHelper.removeActiveRequest(apiRequestUUID);
	        	}
	        };
	        apiServiceHelper.execute(runnable);
	      }
	      return fetchRequestKeys;
	    }
	  }

  /*** PRIORITY HELPER METHODS *****/
  public static void clearFetchImagePriorityQueue() {
    ApiServiceHelper.getInstance().clearPriorityQueue();
  }

  /**
   * cacheKey is a UUID returned by one of the fetch methods, or one of the keys in
   * OptimizedFetchRequestKeys.
   */
  public static void updateFetchImagePriority(int cacheKey, int newPriority) {
    ApiServiceHelper.getInstance().updatePriority(cacheKey, newPriority);
  }

  public static void cancelPriorityFetch(int cacheKey) {
    // Cancels by the same UUID that the fetch methods return.
    ApiServiceHelper.getInstance().cancelExecution(cacheKey);
  }

  /**
   * Download the full image or video to the device's storage.
   *
   * @param ctx A reference to {@link Context}
   * @param media A {@link Media}
   * @param listener An {@link ApiResponseListener}
   */
  public static int downloadFullImageVideo(final Context ctx, final Media media,
      final ApiResponseListener<Uri> listener) {
    return downloadFullImageVideo(ctx, media, null, listener);
  }

  /**
   * Download the full image or video to the device's storage,
   * in the media download directory of the given album.
   *
   * @param ctx A reference to {@link Context}
   * @param media A {@link Media}
   * @param albumName A {@link String} representing the name of the album
   *        to which this media will be downloaded
   * @param listener A {@link ApiResponseListener}
   */
  public static int downloadFullImageVideo(final Context ctx, final Media media,
      final String albumName, final ApiResponseListener<Uri> listener) {
    return downloadFullImageVideo(ctx, media, albumName, listener, false);
  }

  /**
   * Download the full image or video to the device's storage.
   * The file will be downloaded to a temporary directory.
   * 
   * @param ctx A {@link Context}
   * @param media A {@link Media}
   * @param listener A {@link ApiResponseListener}
   * @return An {@link int} representing the unique id of this request
   */
  public static int downloadFullImageVideoToTempDirectory(final Context ctx, final Media media,
      final ApiResponseListener<Uri> listener) {
    return downloadFullImageVideo(ctx, media, null, listener, true);
  }

  /**
   * Shared implementation of downloadFullImageVideo
   * and downloadFullImageVideoToTempDirectory.
   * @see #downloadFullImageVideo
   * @see #downloadFullImageVideoToTempDirectory
   * @param ctx
   * @param media
   * @param albumName
   * @param listener
   * @param putInTempDirectory
   * @return
   */
  private static int downloadFullImageVideo(final Context ctx, final Media media,
      final String albumName, final ApiResponseListener<Uri> listener, final boolean putInTempDirectory) {
    synchronized (PbImageVideoService.LOCK_DOWNLOADFULLIMAGEVIDEO) {
      if (logger.isDebugEnabled()) {
        logger.debug("downloadFullImageVideo called");
      }
      final Context context = ctx.getApplicationContext();
      // The local filename is the last path segment of the file URL, taken before any suffix is
      // added.
      final String filename = media.getFileUrl().substring(
          media.getFileUrl().lastIndexOf("/") + 1);
      final StringBuilder fullSizedUrlBuilder = new StringBuilder(
          media.getFileUrl());
      // add the ~original to the url to get the full sized image
      if (MediaUtils.determineMediaType(Uri.parse(media.getFileUrl())) 
          == MediaUtils.TYPE_IMAGE
          || MediaUtils.determineMediaType(Uri.parse(media.getFileUrl())) 
          == MediaUtils.TYPE_IMAGE) {
        // The suffix is appended only when determineMediaType returns 1. The request key and the
        // download both use the resulting URL.
        fullSizedUrlBuilder.append(FULLSIZE_IMAGE_SUFFIX);
      }

      final String fullSizedUrl = fullSizedUrlBuilder.toString();

      // The key comes from the suffixed URL, so the same media downloaded to the album folder and
      // to the temp folder shares one request.
      final int apiRequestUUID = buildApiRequestUUID(fullSizedUrl, null, null);
      final ApiServiceHelper serviceHelper = ApiServiceHelper.getInstance();
      if (!serviceHelper.isRequestActiveAddListener(apiRequestUUID, listener)) {
        Runnable runnable = new Runnable() {

          @Override
          public void run() {
            int responseCode = 0;
            ApiException apiException = null;
            final PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running while the screen is off, so a long
            // download is not paused by sleep.
            final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, PbImageVideoService.class.getName());
            wakeLock.acquire();
            InputStream in = null;
            OutputStream out = null;
            File localFile = null;
            Uri savedUri = null;

            try {
              if (!putInTempDirectory) {
                localFile = new File(
                    StorageUtils.getMediaDownloadDir(context, albumName),
                    filename);
              } else {
                localFile = new File(
                    StorageUtils.getMediaDownloadTempDir(context), filename);
              }
              out = new BufferedOutputStream(
                  new FileOutputStream(localFile));
              final URL url = new URL(fullSizedUrl);
              in = new BufferedInputStream(url.openStream(),
                  8192);
              final byte[] buf = new byte[8192];
              int n = 0;

              if (logger.isDebugEnabled()) {
                // available() only estimates the bytes readable without blocking. It is logged and
                // not used as the file size.
                logger.debug(fullSizedUrl + " : " + in.available() + " Bytes");
              }

              while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (logger.isDebugEnabled()) {
                  logger.debug("Wrote " + n + " Bytes.");
                }
              }

              // Reached only after every byte has been copied. Any exception leaves the code at 0.
              responseCode = 200;

            } catch (MalformedURLException e) {
              logger.error("Malformed Url");
              apiException = new ApiException(
                  "Malformed Url when fetching fullsized image or video", e);
            } catch (IOException e) {
              logger.error("IOException when trying to write full sized image or video to output stream");
              apiException = new ApiException(
                  "IOException when trying to open stream to full sized image or video", e);
            } finally {
              if (out != null) {
                try {
                  out.flush();
                  out.close();
                } catch (IOException e) {
                  // this is actually alright
                }
              }
              if (in != null) {
                try {
                  in.close();
                } catch (IOException e) {
                  // this is actually alright
                }
              }
              // Released here so the lock is never held past this download, even when an exception
              // was thrown.
              wakeLock.release();
            }

            // make returned uri point to local file instead of remote file
            if (responseCode == 200 && localFile != null) {
              savedUri = Uri.parse("file://" + localFile.getAbsolutePath());

              if (!putInTempDirectory) { 
                // tell media scanner about the file only if it was put in a public directory.
                (new SingleMediaScanner(context)).scanFile(savedUri);
              }
            }

            ApiResponse<Uri> response = new ApiResponse<Uri>(apiRequestUUID,
                responseCode, savedUri, false, apiException);
            serviceHelper.notifyListeners(response);

          }
        };

        // Full-size downloads use their own executor method instead of execute.
        serviceHelper.executeFullSizeDownload(runnable);
      }
      return apiRequestUUID;
    }
  }

  /**
   * Upload media.
   *
   * @param context
   *          The context.
   * @param localMediaItem
   *          The media object to upload.
   */
  public static void uploadMedia(final Context context, final LocalMediaItem localMediaItem) {
    if (localMediaItem != null) {
      // The item is marked as a user upload before it is queued. A null item is ignored.
      localMediaItem.setUserUpload(true);
      UploadQueue.getInstance(context).enqueueUpload(localMediaItem);
    }
  }

  /**
   * Upload a list of media.
   *
   * @param context
   *          The context.
   * @param localMediaItems
   *          The list of media object to upload.
   */
  public static void uploadMedia(final Context context,
      final List<LocalMediaItem> localMediaItems) {
    // A null or empty list queues nothing. All items are marked first, then queued in one call.
    if (localMediaItems != null && localMediaItems.size() > 0) {
      for (LocalMediaItem item : localMediaItems) {
        item.setUserUpload(true);
      }
      UploadQueue.getInstance(context).enqueueUploads(localMediaItems);
    }
  }

  /**
   * Helper method for build an API request UUID.
   *
   * @param url
   *          The url.
   * @param imageWidth
   *          The image width.
   * @param imageHeight
   *          The image height.
   * @return The value to use as the API Request UUID.
   */
  private static int buildApiRequestUUID(final String url,
      final Integer imageWidth, final Integer imageHeight) {
    // The key is built from the URL, then "width=W" if a width is given, then "height=H" if a
    // height is given. For example, ("u", 100, null) becomes ["u", "width=100"]. With no
    // dimensions the key depends on the URL alone, so every caller passing the same URL and nulls
    // gets the same UUID and joins the same in-flight request.
    synchronized (PbImageVideoService.LOCK_GENERATECACHEKEY) {
      final List<String> values = new ArrayList<String>();
      values.add(url);
      if (imageWidth != null) {
        values.add("width=" + imageWidth);
      }
      if (imageHeight != null) {
        values.add("height=" + imageHeight);
      }
      return buildApiRequestUUID(values);
    }
  }

  /**
   * Generates a runnable for fetching an image, either directly or through the priority queue.
   *
   * @param ctx
   *          The context.
   * @param url
   *          The url.
   * @param imageWidth
   *          The optional image width.
   * @param imageHeight
   *          The optional image height.
   * @param apiRequestUUID
   *          The API request UUID.
   * @param apiServiceHelper
   *          The API service helper.
   * @param listener
   *          The listener.
   * @param cacheInMemory
   *          True if the image should be cached in memory.
   * @param cacheToDisk
   *          True if the image should be cached to disk.
   * @param fetchingThumbnail
   *          True if we are fetching a thumbnail.
   * @param fetchWithPriority
   *          TRUE if we want to perform fetch with priority
   * @param priority not used if fetchWithPriority = FALSE
   * @return
   */
  private static Runnable generateFetchImageRunnable(final Context ctx,
      final String url, final Integer imageWidth, final Integer imageHeight,
      final int apiRequestUUID, final ApiServiceHelper apiServiceHelper,
      final ApiResponseListener<Bitmap> listener, final boolean cacheInMemory,
      final boolean cacheToDisk, final boolean fetchingThumbnail,
      final boolean fetchWithPriority, final Integer priority) {
    synchronized (PbImageVideoService.LOCK_GENERATEIMAGERUNNABLE) {
      // The application context is kept instead of ctx, so the queued runnable does not hold a
      // shorter-lived context.
      final Context context = ctx.getApplicationContext();
      final Runnable runnable = new Runnable() {

        public void run() {
          int responseCode = 0;
          ApiException apiException = null;

          final CacheManager cacheManager = CacheManager.getInstance(context);
          Bitmap responseData;
          if (imageWidth != null && imageHeight != null) {
        	  responseData = cacheManager.getImage(url, imageWidth.intValue(),
                      imageHeight.intValue());
          } else {  
              responseData = cacheManager.getImage(url);
          }
          // If we want to fetch a thumbnail, check the cache to see if we already have
          // a web sized version of the image.
          if (responseData == null && fetchingThumbnail) {
            // Builds the web-size URL by dropping the prefix length from the thumbnail filename.
            // For example, ".../bth_pic.jpg" becomes ".../pic.jpg". The first four characters are
            // dropped whether or not they match the prefix.
            final int startIndex = url.lastIndexOf("/");
            final StringBuilder fileUrlBuilder = new StringBuilder(url.substring(0, startIndex + 1));
            final String filename = url.substring(startIndex + 1);
            fileUrlBuilder.append(filename.substring(THUMBNAIL_PREFIX.length()));
            // The web-size copy is looked up only under the fixed 280 by 210 size key.
            responseData = cacheManager.getImage(fileUrlBuilder.toString(), 280, 
                210);
            if (responseData != null) {
              if (logger.isDebugEnabled()) {
                logger.debug("Found web size image when fetching thumbnail, cache in memory as thumbnail also");
              }
              // The web-size bitmap is stored under the thumbnail URL, so the next thumbnail
              // lookup hits memory directly.
              cacheManager.putImage(url, responseData, CacheStrategy.MEMORY);
            }
          }
          
          if (responseData != null) {
            responseCode = 200;
            apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(
                apiRequestUUID, responseCode, responseData, false, apiException));
          } else if (!fetchWithPriority) {
            if (logger.isDebugEnabled()) {
              logger.debug("Cache miss 3...make call to fetch image without priority");
            }
              final CacheStrategy cacheStrategy = getCacheStrategy(cacheInMemory, cacheToDisk);
              try {
                responseData = retrieveBitmapFromURL(context, url, cacheStrategy, imageWidth, imageHeight);
                if (responseData != null) {
                  if (logger.isDebugEnabled()) {
                    logger.debug("Call to api was successful");
                  }
                  responseCode = 200;
                }
              } catch (ApiException e) {
                if (logger.isDebugEnabled()) {
                  logger.debug("Exception while executing api client service call");
                }
                e.printStackTrace();
                responseCode = getHttpResponseCode(e);
                apiException = e;
              } catch (MalformedURLException e) {
                if (logger.isDebugEnabled()) {
                  logger.debug("MalformedURLException while trying to fetch thumbnail");
                }
                e.printStackTrace();
              } catch (IOException e) {
                if (logger.isDebugEnabled()) {
                  logger.debug("IOException while trying to fetch thumbnail: " + url);
                }
                e.printStackTrace();
              }
              apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(apiRequestUUID,
                  responseCode, responseData, false, apiException));
          } else {
            // With priority, this runnable does only the cache check. The network fetch is handed
            // to the priority queue under the same UUID, so updatePriority and cancelExecution can
            // reach it.
            synchronized (PbImageVideoService.LOCK_GENERATEIMAGEPRIORITYRUNNABLE) {
              final Runnable priorityRunnable = new Runnable() {

                public void run() {
                  int responseCode = 0;
                  ApiException apiException = null;
                  Bitmap responseData = null;
                  if (logger.isDebugEnabled()) {
                    logger.debug("Cache miss 4...make call to fetch image with priority");
                  }
                  final CacheStrategy cacheStrategy = getCacheStrategy(cacheInMemory, cacheToDisk);
                  try {
                    responseData = retrieveBitmapFromURL(context, url, cacheStrategy, imageWidth, imageHeight);
                    if (responseData != null) {
                      if (logger.isDebugEnabled()) {
                        logger.debug("Call to fetch image was successful");
                      }
                      responseCode = 200;
                    }
                  } catch (ApiException e) {
                    if (logger.isDebugEnabled()) {
                      logger.debug("Exception while executing api client service call");
                    }
                    e.printStackTrace();
                    responseCode = getHttpResponseCode(e);
                    apiException = e;
                  } catch (MalformedURLException e) {
                    if (logger.isDebugEnabled()) {
                      logger.debug("MalformedURLException while trying to fetch thumbnail");
                    }
                    e.printStackTrace();
                  } catch (IOException e) {
                    if (logger.isDebugEnabled()) {
                      logger.debug("IOException while trying to fetch thumbnail: " + url);
                    }
                    e.printStackTrace();
                  }
                  apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(apiRequestUUID,
                      responseCode, responseData, false, apiException));
                }
              };
              // priority is non-null in every caller that sets fetchWithPriority.
              final ImageListContextData data = new ImageListContextData(priorityRunnable, apiRequestUUID, priority);
              apiServiceHelper.executeWithPriority(data);
            }
          }
        }
      };
      return runnable;
    }
  }
  
  /**
   * Generates a runnable that fetches the GIF from the remote file
   * and adds it to the local disk cache. Listeners are notified
   * without bitmap data.
   * 
   * @param ctx A {@link Context}
   * @param url A {@link String} representing the url of a GIF
   * @param apiRequestUUID An {@link int} representing the unique id of this request
   * @param apiServiceHelper An {@link ApiServiceHelper}
   * @param listener An {@link ApiResponseListener}
   * @return
   */
  private static Runnable generateFetchGifRunnable(final Context ctx,
      final String url, final int apiRequestUUID, final ApiServiceHelper apiServiceHelper,
      final ApiResponseListener<Bitmap> listener) {
    synchronized (PbImageVideoService.LOCK_GENERATEIMAGERUNNABLE) {
      final Context context = ctx.getApplicationContext();
      final Runnable runnable = new Runnable() {

        public void run() {
          int responseCode = 0;
          ApiException apiException = null;

          CacheManager.getInstance(context);
              if (logger.isDebugEnabled()) {
            	  logger.debug("Cache miss 2...make call to fetch GIF");
              }
              // GIFs are only placed in the disk cache
              final CacheStrategy cacheStrategy = CacheStrategy.DISK;
              try {
                final PbImage image = retrieveImageFromURL(context, url, cacheStrategy);
                if (image != null) {
                  if (logger.isDebugEnabled()) {
                	  logger.debug("Call to fetch GIF was successful");
                  }
                  responseCode = 200;
                }
              } catch (ApiException e) {
                if (logger.isDebugEnabled()) {
                  logger.debug("Exception while executing api client service call");
                }
                e.printStackTrace();
                responseCode = getHttpResponseCode(e);
                apiException = e;
              } catch (MalformedURLException e) {
                if (logger.isDebugEnabled()) {
                  logger.debug("MalformedURLException while trying to fetch GIF: " 
                		  + url);
                }
                e.printStackTrace();
              } catch (IOException e) {
                if (logger.isDebugEnabled()) {
                  logger.debug("IOException while trying to fetch GIF: " 
                		  + url);
                }
                e.printStackTrace();
              }
              
              if (logger.isDebugEnabled()) {
            	  logger.debug("Finished full image fetch, notify");
              }
              apiServiceHelper.notifyListeners(new ApiResponse<Bitmap>(apiRequestUUID,
                  responseCode, null, false, apiException));
        }
      };
      return runnable;
    }
  }

  /**
   * Helper method for retrieving the cache strategy.
   *
   * @param cacheInMemory
   *          True if we should cache the item in memory.
   * @param cacheToDisk
   *          True if we should cache the item to disk.
   * @return The cache strategy based on the values of cacheInMemory and cacheToDisks.
   */
  private static CacheStrategy getCacheStrategy(boolean cacheInMemory, boolean cacheToDisk) {
    // Mapping of (cacheInMemory, cacheToDisk): (true, true) gives BOTH, (false, true) gives DISK,
    // (true, false) gives MEMORY, and (false, false) gives null.
    return cacheInMemory && cacheToDisk ? 
        CacheStrategy.BOTH : cacheToDisk ?
        CacheStrategy.DISK : cacheInMemory ?
        CacheStrategy.MEMORY : null;
  }

  /**
   * Writes a bitmap to a file without loss.
   *
   * @param bitmap The bitmap.
   * @param file The target file.
   * @return True if the bitmap was written.
   */
  private static boolean writeBitmapToFile(final Bitmap bitmap, final File file) {
    OutputStream out = null;
    try {
      out = new BufferedOutputStream(new FileOutputStream(file));
      final boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      out = null;
      return written;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          // nothing more to do
        }
      }
    }
  }

  /**
   * Helper method for retrieving a bitmap from URL with defaulted image width
   * and height.
   *
   * @param context
   *          The context.
   * @param url
   *          The url.
   * @param cacheStrategy
   *          The cache strategy.
   * @return The bitmap.
   * @throws IOException
   *           On IO exception.
   */
  private static Bitmap retrieveBitmapFromURL(final Context context,
      final String url, final CacheStrategy cacheStrategy) throws IOException {
    return retrieveBitmapFromURL(context, url, cacheStrategy, null, null);
  }

  /**
   * Helper method for retrieving a bitmap from URL with specified image widht
   * and height.
   *
   * @param context
   *          The context.
   * @param url
   *          The url.
   * @param cacheStrategy
   *          The cache strategy.
   * @param imageWidth
   *          The optional image width.
   * @param imageHeight
   *          The optional image height.
   * @return The bitmap.
   * @throws IOException
   *           On IO exception.
   */
  private static Bitmap retrieveBitmapFromURL(final Context context,
      final String url, final CacheStrategy cacheStrategy, Integer imageWidth,
      Integer imageHeight) throws IOException {
    final ImageService imageService = new ImageService(ApiResources.getInstance(context).getClient());
    // A new ImageService is created for each call from the shared API client.
    final PbImage image = imageService.loadImageFromUrl(url, imageWidth, imageHeight);
    final CacheManager cacheManager = CacheManager.getInstance(context);
    Bitmap responseData;
    try {
      // Decoding reads the whole image into memory. A large image can throw OutOfMemoryError,
      // which the catch below handles instead of letting it end the worker thread.
      responseData = BitmapFactory.decodeStream(image.getImageDataStream());
      if (logger.isDebugEnabled()) {
        logger.info("retrieveBitmapFromURL got bitmap " + (responseData != null));
      }
      // A null strategy means the caller wants no caching. getCacheStrategy returns null when both
      // of its flags are false. A null bitmap is never cached.
      if (null != responseData && null != cacheStrategy) {
        if (logger.isDebugEnabled()) {
          logger.info("retrieveBitmapFromURL cache strategy " + cacheStrategy.toString());
        }
        if (imageWidth != null && imageHeight != null) {
          cacheManager.putImage(url, responseData, cacheStrategy, imageWidth.intValue(), imageHeight.intValue());
        } else {
            cacheManager.putImage(url, responseData, cacheStrategy);
        }
      }
      // The stream is closed only after the decode and any caching are done.
      if (image.getImageDataStream() != null) {
        image.getImageDataStream().close();
      }
    } catch(OutOfMemoryError e) {
      if (logger.isDebugEnabled()) {
        logger.warn("retrieveBitmapFromURL out of memory error ");
      }
      // The failed decode has already used up the data stream, so it is reopened before the raw
      // bytes are written to the disk cache.
      imageService.refreshUrlStream(image);
      if (imageWidth != null && imageHeight != null) {
        cacheManager.transferImageToDiskCache(url, image.getImageDataStream(),
            imageWidth.intValue(), imageHeight.intValue());
      } else {
          cacheManager.transferImageToDiskCache(url, image.getImageDataStream());
      }
      if (logger.isDebugEnabled()) {
        logger.warn("retrieveBitmapFromURL downloaded image directly to disk ");
      }
      // The bitmap comes back from the disk cache instead of from the network stream. Memory is
      // filled from it only when the requested strategy caches in memory.
      responseData = cacheManager.getImage(url);
      if (responseData != null && cacheStrategy.cacheInMemory()) {
        if (logger.isDebugEnabled()) {
          logger.warn("retrieveBitmapFromURL retrieved image from disk cache, probably sampled down ");
        }
        cacheManager.putImage(url, responseData, CacheStrategy.MEMORY);
        if (logger.isDebugEnabled()) {
          logger.warn("retrieveBitmapFromURL cached bitmap to memory ");
        }
      }
    }
    return responseData;
  }

  /**
   * Helper method for retrieving a PbImage from URL.
   *
   * @param context
   *          The context.
   * @param url
   *          The url.
   * @param cacheStrategy
   *          The cache strategy.
   * @return The PbImage.
   * @throws IOException
   *           On IO exception.
   */
  private static PbImage retrieveImageFromURL(final Context context,
      final String url, final CacheStrategy cacheStrategy) throws IOException {
    final ImageService imageService = new ImageService(ApiResources.getInstance(context).getClient());
    final PbImage image = imageService.loadImageFromUrl(url, null, null);
    final CacheManager cacheManager = CacheManager.getInstance(context);
    if (logger.isDebugEnabled()) {
      logger.info("retrieveImageFromURL " + (image != null));
    }
    // When the image is null, nothing is cached and null is returned. A null strategy also skips
    // caching.
    if (null != image && null != cacheStrategy) {
      if (logger.isDebugEnabled()) {
        logger.info("retrieveImageFromURL cache strategy " + cacheStrategy.toString());
      }
      cacheManager.putImage(url, image.getImageDataStream(), cacheStrategy);
    }
    return image;
  }

}
