/*
 * Holds one media store entry (URI, id, dates, name, byte size and optional file path) and
 * produces size-bounded thumbnails for it. A static initializer resolves the thumbnail APIs by
 * reflection once per class load and records which video strategy is usable. For photos, getThumb
 * tries the reflective image thumbnail, then the MINI and MICRO thumbnail URIs, then the full
 * image. Everything else goes to getVideoThumb. readBitmapFromUri decodes with a power-of-two
 * sample size, and scaleBitmap fits the longest side to maxdim.
 */
package com.bellazo.android.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bellazo.android.commons.upload.media.MediaStoreProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A media item from the phones content provider
 */
public class MediaItem {
    protected static final String TAG = "MediaItem";

    /**
     * The reflected methods and the chosen strategy are static and set only in the initializer
     * below. A null method or a strategy of 0 means that lookup failed.
     */
    protected static Method mGetImageThumbnailMethod =  null;
    protected static Method mGetVideoThumbnailMethod =  null;
    protected static int getVideoThumbnailStrategy = 0;
    public static final int BYTES_PER_KIBIBYTE = 1024;

    // Constants to define what strategy is used to get video thumbnails
    private static final int VIDEO_THUMB_STRATEGY_THUMBUTIL = 1;
    private static final int VIDEO_THUMB_STRATEGY_VIDEO = 2;

    static {
        Class<?>[] classes = null;
        // Look up MediaStore.Images.Thumbnails.getThumbnail by reflection
        try {
            // Searches MediaStore's nested classes for one whose name contains Images, then its
            // nested Thumbnails class. If either search finds nothing, the resulting
            // NullPointerException is swallowed and the image method stays null.
            classes = MediaStore.class.getClasses();
            Class<?> images = null;
            for (Class<?> cls : classes) {
                if (cls.getName().contains("Images")) {
                    images = cls;
                    break;
                }
            }

            classes = images.getClasses();
            Class<?> thumbnails = null;
            for (Class<?> cls : classes) {
                if (cls.getName().contains("Thumbnails")) {
                    thumbnails = cls;
                    break;
                }
            }

            mGetImageThumbnailMethod = thumbnails.getMethod("getThumbnail",
                    ContentResolver.class, long.class, int.class,
                    BitmapFactory.Options.class);
        } catch (Throwable e) {
        }

        // Look up ThumbnailUtils.createVideoThumbnail by reflection
        try {
            // Class.forName throws rather than returning null when the class is absent. Failure
            // lands in the catch and leaves the video method null for the fallback below.
            Class<?> thumbUtilsClass = Class
                    .forName("android.media.ThumbnailUtils");

            if (thumbUtilsClass != null) {
                mGetVideoThumbnailMethod = thumbUtilsClass.getMethod(
                        "createVideoThumbnail",
                        String.class, int.class);

                // THUMBUTIL is recorded only when the image thumbnail method was also found.
                // Otherwise the strategy stays 0 even though the video method is set.
                if (mGetImageThumbnailMethod != null) {
                    getVideoThumbnailStrategy = VIDEO_THUMB_STRATEGY_THUMBUTIL;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "Unable to configure optimal video thumbnail generation: " +
                t.getMessage(), t);
        }

        // Fall back to MediaStore.Video.Thumbnails.getThumbnail by reflection
        if (mGetVideoThumbnailMethod == null) {
            // Runs only if ThumbnailUtils was not resolved. It repeats the image lookup, using the
            // nested class whose name contains Video.
            try {
                classes = MediaStore.class.getClasses();
                Class<?> video = null;
                for (Class<?> cls : classes) {
                    if (cls.getName().contains("Video")) {
                        video = cls;
                        break;
                    }
                }

                classes = video.getClasses();
                Class<?> thumbnails = null;
                for (Class<?> cls : classes) {
                    if (cls.getName().contains("Thumbnails")) {
                        thumbnails = cls;
                        break;
                    }
                }

                mGetVideoThumbnailMethod = thumbnails.getMethod("getThumbnail",
                        ContentResolver.class, long.class, int.class,
                        BitmapFactory.Options.class);

                // As above, VIDEO is recorded only when the image method is non-null.
                if (mGetImageThumbnailMethod != null) {
                    getVideoThumbnailStrategy = VIDEO_THUMB_STRATEGY_VIDEO;
                }
            } catch (Throwable e) {
                Log.e(TAG, "Unable to configure any video thumbnail generation: " +
                    e.getMessage(), e);
            }
        }
    }

    /**
     * size is the byte count held as an int. dataPath stays null unless the seven-argument
     * constructor supplied it.
     */
    protected Uri mediaUri = null;
    protected long mediaID = 0;
    protected long dateAdded = 0;
    protected long dateTaken = 0;
    protected String displayName = null;
    protected int size = 0;
    protected String dataPath = null;

    public MediaItem(Uri mediaUri,
            long mediaID,
            long dateAdded,
            long dateTaken,
            String displayName,
            int size) {
        this.mediaUri = mediaUri;
        this.mediaID = mediaID;
        this.dateAdded = dateAdded;
        this.dateTaken = dateTaken;
        this.displayName = displayName;
        this.size = size;
    }

    public MediaItem(Uri mediaUri,
            long mediaID,
            long dateAdded,
            long dateTaken,
            String displayName,
            int size,
            String path) {
        this.mediaUri = mediaUri;
        this.mediaID = mediaID;
        this.dateAdded = dateAdded;
        this.dateTaken = dateTaken;
        this.displayName = displayName;
        this.size = size;
        this.dataPath = path;
    }

    public Uri getUri() {
        return mediaUri;
    }

    public long getID() {
        return mediaID;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public File getFile() {
        // Items built with the six-argument constructor have no path, so they must be created in
        // the seven-argument form before getFile is called.
        if (dataPath == null) {
            throw new IllegalStateException("Data path was not loaded for this item");
        }

        return new File(dataPath);
    }


    /**
     * Get's the size in bytes of this file.
     *
     * @return the size in bytes of this file.
     */
    public int getSizeBytes() {
        return size;
    }

    /**
     * Get's the size in KiB of this file. Since this is an integer, fractional
     * megabytes will be truncated.
     *
     * @return the size in KiB of this file.
     */
    public int getSizeKibibytes() {
        // Integer division truncates, for example 5000 bytes gives 4 KiB and anything under 1024
        // bytes gives 0.
        return size / BYTES_PER_KIBIBYTE;
    }

    /**
     * Tries a MINI_KIND thumbnail scaled to maxdim, then falls back to an unscaled MICRO_KIND
     * thumbnail. Any exception ends the attempt and returns whatever was built so far, possibly
     * null.
     */
    private Bitmap getVideoThumb(Context context, int maxdim) {
        Bitmap thumbBitmap = null;

        try {
            if (mGetVideoThumbnailMethod != null) {
                Bitmap thumb = null;
                if (getVideoThumbnailStrategy == VIDEO_THUMB_STRATEGY_THUMBUTIL) {
                    // THUMBUTIL works from the file path, which is dataPath and is set only by the
                    // seven-argument constructor.
                    thumb = (Bitmap) mGetVideoThumbnailMethod.invoke(null,
                            dataPath, MediaStore.Images.Thumbnails.MINI_KIND);
                } else if (getVideoThumbnailStrategy == VIDEO_THUMB_STRATEGY_VIDEO) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    // VIDEO looks the thumbnail up by content resolver and media id, decoding at
                    // half size through inSampleSize 2.
                    thumb = (Bitmap) mGetVideoThumbnailMethod.invoke(
                            null,
                            context.getContentResolver(),
                            getID(),
                            MediaStore.Images.Thumbnails.MINI_KIND,
                            options);
                }

                if (thumb != null) {
                    thumbBitmap = scaleBitmap(context, thumb, maxdim);
                    // thumb is released once a separate scaled copy exists, so only the returned
                    // bitmap keeps its pixel memory.
                    if (thumbBitmap != thumb) {
                        thumb.recycle();
                    }
                }

                // Any strategy other than THUMBUTIL takes the content-resolver branch here. The
                // MICRO result is returned without passing through scaleBitmap.
                if (thumbBitmap == null
                        && getVideoThumbnailStrategy == VIDEO_THUMB_STRATEGY_THUMBUTIL) {
                    thumbBitmap = (Bitmap) mGetVideoThumbnailMethod.invoke(null,
                            dataPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                } else if (thumbBitmap == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    thumbBitmap = (Bitmap) mGetVideoThumbnailMethod.invoke(
                            null,
                            context.getContentResolver(),
                            getID(),
                            MediaStore.Images.Thumbnails.MICRO_KIND,
                            options);
                }
            }
        } catch (Exception e) {
        }

        return thumbBitmap;
    }

    public Bitmap getThumb(Context context, int maxdim) {
        Bitmap thumbBitmap = null;

        // Each photo step below runs only while every earlier one has returned null.
        int type = MediaStoreProvider.getType(getUri());

        // Type 0 is a photo, anything else is handled as a video
        if (type == 0) {
            MediaStoreProvider provider = new MediaStoreProvider(context, getUri());

            // The reflective MINI thumbnail is decoded at half size and returned as is, without
            // scaling to maxdim. An OutOfMemoryError here triggers a GC and lets the URI fallbacks
            // try.
            if (thumbBitmap == null && mGetImageThumbnailMethod != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                try {
                    thumbBitmap = (Bitmap)mGetImageThumbnailMethod.invoke(
                            null,
                            context.getContentResolver(),
                            getID(),
                            MediaStore.Images.Thumbnails.MINI_KIND,
                            options);
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
            }

            if (thumbBitmap == null) {
                thumbBitmap = queryAndReadThumb(
                    context, provider, MediaStore.Images.Thumbnails.MINI_KIND, maxdim);
            }

            if (thumbBitmap == null) {
                thumbBitmap = queryAndReadThumb(
                    context, provider, MediaStore.Images.Thumbnails.MICRO_KIND, maxdim);
            }

            if (thumbBitmap == null) {
                // Last resort: decode the original image with sampling, then scale it so its
                // longest side is at most maxdim.
                Bitmap fullsize = readBitmapFromUri(context, getUri(), maxdim);
                if (fullsize != null) {
                    thumbBitmap = scaleBitmap(context, fullsize, maxdim);
                    if (thumbBitmap != fullsize) {
                        fullsize.recycle();
                    }
                }
            }
        } else {
            thumbBitmap = getVideoThumb(context, maxdim);
        }

        return thumbBitmap;
    }

    protected Bitmap queryAndReadThumb(Context context, MediaStoreProvider provider, int kind,
            int maxdim) {
        Bitmap thumbBitmap = null;

        // Returns null without reading anything when the provider has no thumbnail URI of this
        // kind.
        Uri thumbUri =  provider.getThumbUri(context, getUri(), kind);

        if (thumbUri != null) {
            thumbBitmap = readBitmapFromUri(context, thumbUri, maxdim);
        }

        return thumbBitmap;
    }

    protected Bitmap readBitmapFromUri(Context context, Uri uri, int maxdim) {
        Bitmap thumbBitmap = null;

        try {
            InputStream is = context.getContentResolver()
                    .openInputStream(uri);

            // The first pass decodes bounds only, filling outWidth and outHeight without
            // allocating pixels. The stream is then reopened because that pass consumed it.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opt);
            is.close();

            // Largest power of two that does not exceed the size ratio
            int sample = 1;
            // Integer division on each side, then the smaller ratio. For example, 1600x1200 with
            // maxdim 200 gives ratios 8 and 6, so the minimum is 6.
            double imageMaxDimension = Math.min(
                opt.outWidth / maxdim, opt.outHeight / maxdim);
            // Continuing that example, candidates 1, 2 and 4 are accepted and 8 exceeds 6, so
            // sample is 4 and the decode yields about 400x300. A ratio below 1 leaves sample at 1,
            // which is full size.
            for (int candidate = 1; candidate <= imageMaxDimension; candidate *= 2) {
                sample = candidate;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            is = context.getContentResolver()
                     .openInputStream(uri);
            thumbBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException ex) {
            Log.w(TAG, "Tried to read uri: " + uri.toString());
            Log.w(TAG, ex);
        } catch (OutOfMemoryError ex) {
            // I/O and out-of-memory failures both return null, so getThumb can move on to its next
            // source.
            Log.w(TAG, "Out of memory trying to read uri: " + uri.toString());
            thumbBitmap = null;
            System.gc();
        }

        return thumbBitmap;
    }

    protected Bitmap scaleBitmap(Context context, Bitmap source, int maxdim) {
        Bitmap thumbBitmap = null;

        try {

            int h = source.getHeight();
            int w = source.getWidth();

            // Brings the longer side down to maxdim while keeping the aspect ratio. For example,
            // 400x300 with maxdim 200 gives factor 0.5 and 200x150. A bitmap already within maxdim
            // keeps its size.
            if (w > h) {
                if (w > maxdim) {
                    double factor = maxdim / (double) w;
                    w = maxdim;
                    h = (int) (h * factor);
                }
            } else {
                if (h > maxdim) {
                    double factor = maxdim / (double) h;
                    h = maxdim;
                    w = (int) (w * factor);
                }
            }

            // Unfiltered scaling. When a new bitmap comes back, the source is recycled, so callers
            // must not draw the source afterwards. Any throwable makes the method return null.
            thumbBitmap = Bitmap.createScaledBitmap(source, w, h, false);
            if (thumbBitmap != source) {
                source.recycle();
            }
        } catch (Throwable e) {
        }

        return thumbBitmap;
    }

    /**
     * Tells whether this media item supports the asking of a thumbnail.
     *
     * @return true if this media item has official Android support for
     *         thumbnails.
     */
    public boolean isThumbnailSupported() {
        // True for type 0 (photo) URIs, or when a video thumbnail method was resolved and
        // MediaStoreProvider reports a URI source of 16.
        return MediaStoreProvider.getType(getUri())
                == 0
                || (mGetVideoThumbnailMethod != null
                    && MediaStoreProvider.getUriSource(getUri())
                        == 16);
    }
}
