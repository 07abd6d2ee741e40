package com.bellazo.android.util;

import android.content.Context;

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
 * web view loads it from (the members that view calls).
 */
public final class GifUtils {

    private static final String GIF_VIEWER_CACHE_DIR = "gif_viewer";

    private GifUtils() {}

    private static File cacheDir(Context context) {
        File dir = StorageUtils.getDiskCacheDir(context, GIF_VIEWER_CACHE_DIR);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File fileFor(Context context, Media media) {
        return new File(cacheDir(context), "gif_" + media.getId() + ".gif");
    }

    /** The cache folder as a file:// URL ending with "/", the base URL of the viewer's page. */
    public static String getFormattedPath(Context context) {
        return "file://" + cacheDir(context).getAbsolutePath() + "/";
    }

    /** The path of the media's cached GIF, or null when it isn't cached yet. */
    public static String lookupMedia(Context context, Media media) {
        File file = fileFor(context, media);
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /** Downloads the media's GIF into the cache and gives its path. */
    public static String createGifForMedia(Context context, Media media) throws IOException {
        File file = fileFor(context, media);
        File partial = new File(file.getPath() + ".part");
        InputStream in = new URL(media.getFileUrl()).openStream();
        try {
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!partial.renameTo(file)) {
            throw new IOException("Can't store " + file);
        }
        return file.getAbsolutePath();
    }

    /** Deletes the cached GIF of that name. */
    public static void clean(Context context, String gifName) {
        File file = new File(cacheDir(context), gifName);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Empties the GIF viewer's cache folder. */
    public static void cleanGifViewerCache(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
