package com.bellazo.android.smart;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's media scanner as the code sees it: each scanned path is reported back as done. */
@Implements(MediaScannerConnection.class)
public class ScanningMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null || paths == null) return;
        for (String path : paths) callback.onScanCompleted(path, null);
    }
}
