/*
 * String helpers that split a path at its last dot or its last slash, without touching the file
 * system.
 */
package com.bellazo.android.util;

public class PathUtil {
    private PathUtil() {
    }

    public static String getExtension(String path) {
        int lastPosOf = path.lastIndexOf('.');
        if (lastPosOf < 0) {
            return "";
        }

        // Returns the text after the last dot, so a/b.tar.gz gives gz.
        return path.substring(lastPosOf + 1);
    }

    public static String getFile(String path) {
        int lastPosOf = path.lastIndexOf('/');
        if (lastPosOf < 0) {
            return path;
        }

        return path.substring(lastPosOf + 1);
    }


}
