/*
 * Hands one saved file's path to the platform media scanner, with no MIME type and no completion
 * callback.
 */
package com.bellazo.android.commons.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to scan one saved file, so it shows in the device's gallery with its
 * metadata.
 */
public class SingleMediaScanner {

    private final Context context;

    public SingleMediaScanner(Context context) {
        // Keeps only the application context, so the scanner can outlive the screen that made it.
        this.context = context.getApplicationContext();
    }

    /** Scans the file of a file:// Uri (or a plain path); other Uris are already in MediaStore. */
    public void scanFile(Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
        }
    }
}
