/*
 * Holds three required screen arguments: an array of image ids, an array of album ids and an int
 * index. They sit in a string-keyed map and convert to and from an Android Bundle under the keys
 * "imageIds", "albumIds" and "index". Instances come either from fromBundle, which rejects a
 * missing or null entry, or from Builder.build, whose constructor and setters reject null arrays.
 * toBundle writes back only the keys present in the map, and the typed getters cast values
 * straight out of that shared map.
 */
package com.bellazo.android.ui.image;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;

/**
 * ArgsClass for the ImageInfoFragment
 */
public class ImageInfoFragmentArgs {

    @NonNull
    public static ImageInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ImageInfoFragmentArgs __result = new ImageInfoFragmentArgs();
        // Sets the loader before any read, so values unparcelled by the reads below are resolved
        // with this class's loader.
        bundle.setClassLoader(ImageInfoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("imageIds")) {
            String[] imageIds;
            imageIds = bundle.getStringArray("imageIds");
            // getStringArray also returns null when the key holds a value that is not a String[],
            // so an entry that exists but is null or of the wrong type is rejected here.
            if (imageIds == null) {
                throw new IllegalArgumentException("Argument "
                        + "\"imageIds\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("imageIds", imageIds);
        } else {
            throw new IllegalArgumentException("Required argument \"imageIds\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("albumIds")) {
            String[] albumIds;
            albumIds = bundle.getStringArray("albumIds");
            if (albumIds == null) {
                throw new IllegalArgumentException("Argument "
                        + "\"albumIds\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("albumIds", albumIds);
        } else {
            throw new IllegalArgumentException("Required argument \"albumIds\" is missing and does not have an android:defaultValue");
        }
        // No null check is needed here: getInt yields a primitive, and it returns 0 if the stored
        // value is not an int.
        if (bundle.containsKey("index")) {
            int index;
            index = bundle.getInt("index");
            __result.arguments.put("index", index);
        } else {
            throw new IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * Map shared by the getters, equals, hashCode and toBundle; it holds String[] values under the
     * two id keys and a boxed Integer under "index".
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ImageInfoFragmentArgs() {}

    /**
     * Copies the builder's entries, so later builder setter calls don't alter a built instance;
     * the arrays themselves are shared references, not copies.
     */
    @SuppressWarnings("unchecked")
    private ImageInfoFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ImageInfoFragmentArgs that = (ImageInfoFragmentArgs)object;
        // Presence of each key must match before its value is compared, so an instance lacking a
        // key never equals one that has it.
        if (this.arguments.containsKey("imageIds") != that.arguments.containsKey("imageIds")) {
            return false;
        }
        if (getImageIds() != null ? !getImageIds().equals(that.getImageIds()) : that.getImageIds() != null) {
            return false;
        }
        if (this.arguments.containsKey("albumIds") != that.arguments.containsKey("albumIds")) {
            return false;
        }
        if (getAlbumIds() != null ? !getAlbumIds().equals(that.getAlbumIds()) : that.getAlbumIds() != null) {
            return false;
        }
        if (this.arguments.containsKey("index") != that.arguments.containsKey("index")) {
            return false;
        }
        if (getIndex() != that.getIndex()) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String[] getAlbumIds() {
        return (String[]) arguments.get("albumIds");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String[] getImageIds() {
        return (String[]) arguments.get("imageIds");
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
        // Unboxes the stored Integer; fromBundle and both Builder constructors always store an
        // index, so it is present on any built instance.
        return (int) arguments.get("index");
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        // Combines the values with the 31-multiplier scheme; with arrays hashing to a and b and
        // index 2, the result is ((31 + a) * 31 + b) * 31 + 2.
        int result = 1;
        result = 31 * result + java.util.Arrays.hashCode(getImageIds());
        result = 31 * result + java.util.Arrays.hashCode(getAlbumIds());
        result = 31 * result + getIndex();
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        // Each key is written only if present; an instance from either construction path has all
        // three, so a fromBundle of the result succeeds.
        if (arguments.containsKey("imageIds")) {
            String[] imageIds = (String[]) arguments.get("imageIds");
            __outBundle.putStringArray("imageIds", imageIds);
        }
        if (arguments.containsKey("albumIds")) {
            String[] albumIds = (String[]) arguments.get("albumIds");
            __outBundle.putStringArray("albumIds", albumIds);
        }
        if (arguments.containsKey("index")) {
            int index = (int) arguments.get("index");
            __outBundle.putInt("index", index);
        }
        return __outBundle;
    }

    @Override
    public String toString() {
        return "ImageInfoFragmentArgs{"
                + "imageIds=" + getImageIds()
                + ", albumIds=" + getAlbumIds()
                + ", index=" + getIndex()
                + "}";
    }

    /**
     * Mutable builder: both constructors leave all three keys set, and each setter replaces one
     * entry and returns this for chaining.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the entries of an existing instance, so changes here leave the original's map
         * untouched.
         */
        public Builder(ImageInfoFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(String[] imageIds, String[] albumIds, int index) {
            // The image array is stored before the album array is checked, but because the
            // constructor throws, a half-filled builder never reaches the caller.
            if (imageIds == null) {
                throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageIds", imageIds);
            if (albumIds == null) {
                throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumIds", albumIds);
            this.arguments.put("index", index);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ImageInfoFragmentArgs build() {
            // The private constructor copies the map, so this builder can be changed and built
            // again without affecting earlier results.
            ImageInfoFragmentArgs result = new ImageInfoFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public String[] getAlbumIds() {
            return (String[]) arguments.get("albumIds");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public String[] getImageIds() {
            return (String[]) arguments.get("imageIds");
        }

        @SuppressWarnings("unchecked")
        public int getIndex() {
            return (int) arguments.get("index");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setAlbumIds(@NonNull String[] albumIds) {
            if (albumIds == null) {
                throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumIds", albumIds);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setImageIds(@NonNull String[] imageIds) {
            if (imageIds == null) {
                throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("imageIds", imageIds);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setIndex(int index) {
            // Autoboxes to Integer; any int is accepted, with no check against the array lengths.
            this.arguments.put("index", index);
            return this;
        }
    }
}
