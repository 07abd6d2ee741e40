/*
 * Turns absolute media paths inside the app's files directory into paths relative to it, so the
 * media records can store them.
 */
package com.bellazo.android.repository.db;

import com.bellazo.android.app.App;

import java.io.File;

/**
 * Media paths are stored relative to the app's files directory, so a record stays valid when the
 * directory's absolute path changes (e.g. after a restore).
 */
public final class MediaInfoHelper {

    private MediaInfoHelper() {
    }

    /** The path relative to the files directory; a path outside it, or null, is kept as given. */
    public static String ensureRelPath(String path) {
        if (path == null) {
            return null;
        }
        final String base = App.getContext().getFilesDir().getAbsolutePath() + File.separator;
        // With base "/x/files/", "/x/files/media/a.jpg" becomes "media/a.jpg"; an already relative
        // path passes unchanged, so a second call is harmless.
        return path.startsWith(base) ? path.substring(base.length()) : path;
    }
}
