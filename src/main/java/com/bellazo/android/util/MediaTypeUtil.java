/*
 * Resolves a MIME type from the extension after a path's last dot through MimeTypeMap. It falls
 * back to the caller's default when there is no extension or the extension is unknown.
 */
package com.bellazo.android.util;

import android.webkit.MimeTypeMap;

public class MediaTypeUtil {
    public static final String DEFAULT_MIME_TYPE = "image/jpg";

    private MediaTypeUtil() {
    }

    public static String getMimeType(String url, String defaultType) {
        String mimeType = null;

        String fileExtension = PathUtil.getExtension(url);

        if (fileExtension.isEmpty()) {
            return defaultType;
        }

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);

        if (mimeType == null) {
            mimeType = defaultType;
        }

        return mimeType;
    }


}
