/*
 * Holds the single required albumId argument for the camera screen in a map and converts it to and
 * from a Bundle. fromBundle validates an incoming Bundle and toBundle writes one back, while
 * Builder assembles a new instance either from an albumId or by copying an existing instance.
 * Equality and hashing depend only on albumId.
 */
package com.bellazo.android.ui.addphotos;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class AddFromCameraFragmentArgs {
    /**
     * Raw map keyed by argument name; the only key ever stored is "albumId", always with a
     * non-null String, so the casts in the getters hold.
     */
    private final HashMap arguments = new HashMap();

    private AddFromCameraFragmentArgs() {
    }

    /**
     * Copies the builder's map, so later changes to the builder don't alter an instance already
     * built.
     */
    private AddFromCameraFragmentArgs(@SuppressWarnings("unused") HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static AddFromCameraFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AddFromCameraFragmentArgs __result = new AddFromCameraFragmentArgs();
        bundle.setClassLoader(AddFromCameraFragmentArgs.class.getClassLoader());
        // A missing key and a null value both fail with IllegalArgumentException, so a returned
        // instance always has albumId set.
        if (bundle.containsKey("albumId")) {
            String albumId;
            albumId = bundle.getString("albumId");
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("albumId", albumId);
        } else {
            throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unused")
    @SuppressLint("StringFormatInvalid Range")
    @Nullable
    public String getAlbumId() {
        return (String) arguments.get("albumId");
    }

    @SuppressWarnings("unused")
    @SuppressLint("StringFormatInvalid Range")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The argument is written only if present; instances from fromBundle or the Builder always
        // have it.
        if (arguments.containsKey("albumId")) {
            String albumId = (String) arguments.get("albumId");
            __result.putString("albumId", albumId);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AddFromCameraFragmentArgs that = (AddFromCameraFragmentArgs) object;
        // Presence is compared before value, so an instance without an id never equals one that
        // has it.
        if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
            return false;
        }
        if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With a null id the hash is 31 * 1 + 0 = 31; otherwise it is 31 plus the String's hash
        // code, with int overflow wrapping.
        result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddFromCameraFragmentArgs{"
                + "albumId=" + getAlbumId()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unused")
        public Builder(AddFromCameraFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unused")
        public Builder(@NonNull String albumId) {
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumId", albumId);
        }

        @NonNull
        @SuppressWarnings("unused")
        public AddFromCameraFragmentArgs build() {
            AddFromCameraFragmentArgs result = new AddFromCameraFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unused")
        public Builder setAlbumId(@NonNull String albumId) {
            // Rejects null the same way the constructor does, so the map never holds a null id.
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumId", albumId);
            return this;
        }

        @SuppressWarnings("unused")
        @SuppressLint("StringFormatInvalid Range")
        @Nullable
        public String getAlbumId() {
            return (String) arguments.get("albumId");
        }
    }
}
