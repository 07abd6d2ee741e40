/*
 * Holds the bundle keys for screen arguments and getters that demand each argument exist, throwing
 * IllegalStateException for a null bundle or a missing value instead of returning null.
 */
package com.bellazo.android.ui.main;

import android.os.Bundle;

import com.bellazo.android.app.ConfigManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class NavigationHelper {

    public static final String ARG_IMAGE_ID = "imageId";

    public static final String ARG_IMAGE_IDS = "imageIds";

    public static final String ARG_ALBUM_ID = "albumId";

    public static final String ARG_INDEX = "index";

    public static final String ARG_ALBUM_IDS = "albumIds";

    public static final String ARG_MAP = "map";

    private static final String LOGTAG = ConfigManager.buildTag(NavigationHelper.class);

    private NavigationHelper() {
    }

    public static String getRequiredAlbumId(final Bundle args) {
        return getRequiredStringArg(args, ARG_ALBUM_ID);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> getRequiredHashMapArg(final Bundle args, String name) {
        if (args == null) {
            throw new IllegalStateException("args==null");
        }
        final Map<String, String> value = (HashMap<String, String>) args.getSerializable(name);
        if (value == null) {
            throw new IllegalStateException("value==null");
        }
        value.toString();
        return value;
    }

    public static String getRequiredImageId(final Bundle args) {
        return getRequiredStringArg(args, ARG_IMAGE_ID);
    }

    public static String[] getRequiredImageIds(final Bundle args) {
        return getRequiredStringArrayArg(args, ARG_IMAGE_IDS);
    }

    public static Map<String, String> getRequiredMap(final Bundle args) {
        return getRequiredHashMapArg(args, ARG_MAP);
    }

    /**
     * Bundle.getString returns null both for a missing key and for a value of another type, so
     * either case throws; an empty string passes.
     */
    private static String getRequiredStringArg(final Bundle args, final String name) {
        if (args == null) {
            throw new IllegalStateException("args==null");
        }
        final String value = args.getString(name);
        if (value == null) {
            throw new IllegalStateException("value==null");
        }
        return value;
    }

    private static String[] getRequiredStringArrayArg(final Bundle args, final String name) {
        if (args == null) {
            throw new IllegalStateException("args==null");
        }
        // As with strings, an absent or wrongly typed value reads as null and throws; an empty
        // array is accepted.
        final String[] value = args.getStringArray(name);
        if (value == null) {
            throw new IllegalStateException("value==null");
        }
        final String msg = Arrays.toString(value);
        return value;
    }
}
