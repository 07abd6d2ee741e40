/*
 * Static file helpers over two cache folders, each obtained from StorageUtils and created on
 * demand. Viewer entries are named after the media id; each is downloaded to a temporary file,
 * renamed into place, and looked up by that name. Maker frames get unique time-based names and are
 * removed all at once.
 */
package com.bellazo.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bellazo.android.commons.util.StorageUtils;
import com.bellazo.api.client.model.user.media.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The GIF viewer's file cache: a media's animated GIF is copied into a cache folder, where the GIF
 * web view loads it from (the members that view calls). And the GIF maker's frame cache: each frame
 * picked or captured for a new GIF is kept there as a PNG file until the GIF is made.
 */
public final class GifUtils {

    private static final String GIF_VIEWER_CACHE_DIR = "gif_viewer";
    private static final String GIF_MAKER_CACHE_DIR = "gif_maker";

    private GifUtils() {}

    /**
     * Every viewer helper goes through here, so the folder exists before any file in it is read or
     * written.
     */
    private static File cacheDir(Context context) {
        File dir = StorageUtils.getDiskCacheDir(context, GIF_VIEWER_CACHE_DIR);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File fileFor(Context context, Media media) {
        // Media id 42 maps to gif_42.gif; the same media always maps to the same file.
        return new File(cacheDir(context), "gif_" + media.getId() + ".gif");
    }

    /** The cache folder as a file:// URL ending with "/", the base URL of the viewer's page. */
    public static String getFormattedPath(Context context) {
        return "file://" + cacheDir(context).getAbsolutePath() + "/";
    }

    /** The path of the media's cached GIF, or null when it isn't cached yet. */
    public static String lookupMedia(Context context, Media media) {
        File file = fileFor(context, media);
        // An empty file counts as not cached, so a zero-length entry is treated as a miss.
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /** Downloads the media's GIF into the cache and gives its path. */
    public static String createGifForMedia(Context context, Media media) throws IOException {
        File file = fileFor(context, media);
        // The download goes to gif_<id>.gif.part first, so lookupMedia never sees a half-written
        // GIF under the final name.
        File partial = new File(file.getPath() + ".part");
        InputStream in = new URL(media.getFileUrl()).openStream();
        try {
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buf = new byte[8192];
                // Copies in 8 KiB chunks until read signals the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The rename publishes the finished file. If it fails, an IOException is thrown and the
        // .part file stays in the folder.
        if (!partial.renameTo(file)) {
            throw new IOException("Can't store " + file);
        }
        return file.getAbsolutePath();
    }

    /** Deletes the cached GIF of that name. */
    public static void clean(Context context, String gifName) {
        // The name is resolved inside the viewer folder; a missing file or a directory is left
        // alone.
        File file = new File(cacheDir(context), gifName);
        if (file.isFile()) {
            file.delete();
        }
    }

    private static File gifMakerCacheDir(Context context) {
        File dir = StorageUtils.getDiskCacheDir(context, GIF_MAKER_CACHE_DIR);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Stores a frame for the GIF maker as a new PNG file in its cache and gives the file's
     * file:// Uri; null for a missing or recycled bitmap.
     */
    public static synchronized Uri addBitmapToGifCache(Context context, Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = gifMakerCacheDir(context);
        File file;
        // Starts at the current time in milliseconds and counts up past names already taken: if
        // frame_1000.png exists, frame_1001.png is tried next. The method is synchronized, so two
        // concurrent calls can't settle on the same name.
        for (long n = System.currentTimeMillis(); ; n++) {
            file = new File(dir, "frame_" + n + ".png");
            if (!file.exists()) break;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value has no effect. A false return from compress
            // becomes an IOException, and the finally block still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Can't write " + file);
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /** Deletes every frame the GIF maker has cached. */
    public static void cleanGifMakerCache(Context context) {
        // listFiles gives null when the folder can't be listed, which is treated as nothing to
        // delete.
        File[] files = gifMakerCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Empties the GIF viewer's cache folder. */
    public static void cleanGifViewerCache(Context context) {
        // Every file in the folder goes, including .part files left by failed downloads.
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
