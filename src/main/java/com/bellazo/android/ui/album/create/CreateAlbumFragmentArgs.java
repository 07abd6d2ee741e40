/*
 * Typed wrapper for the single required string argument "albumId", converting between a Bundle and
 * an internal map keyed by argument name. fromBundle checks that the key is present and non-null,
 * throwing IllegalArgumentException otherwise, and toBundle writes the value back. Builder starts
 * from an existing instance or an id, and build copies its map into a new instance. equals and
 * hashCode look only at the album id.
 */
package com.bellazo.android.ui.album.create;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class CreateAlbumFragmentArgs {

    private final HashMap arguments = new HashMap();

    /**
     * Both constructors are private, so instances come only from fromBundle or Builder.
     */
    private CreateAlbumFragmentArgs() {
    }

    private CreateAlbumFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static CreateAlbumFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CreateAlbumFragmentArgs __result = new CreateAlbumFragmentArgs();
        // Sets the class loader the bundle uses when it reads its contents.
        bundle.setClassLoader(CreateAlbumFragmentArgs.class.getClassLoader());

        // A missing key and a null value are both rejected, so any instance made here always holds
        // a non-null id.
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

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlbumId() {

        return (String) arguments.get("albumId");
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CreateAlbumFragmentArgs that = (CreateAlbumFragmentArgs) object;
        // Two instances are equal only if both have or both lack the key and their ids match.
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
        // Starts from 1 and adds the id's hash, giving 31 plus the hash, or 31 when no id is set,
        // which matches equals.
        result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);

        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {

        Bundle __result = new Bundle();
        // The key is written only when present, so a bundle made from an instance with no id is
        // empty.
        if (arguments.containsKey("albumId")) {
            String albumId = (String) arguments.get("albumId");
            __result.putString("albumId", albumId);
        }

        return __result;
    }

    @Override
    public String toString() {

        return "CreateAlbumFragmentArgs{"
                + "albumId=" + getAlbumId()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull CreateAlbumFragmentArgs original) {
            // The map is copied, so later setAlbumId calls on the builder leave the original
            // instance unchanged.
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String albumId) {
            // Checked at runtime because @NonNull is not enforced when the constructor is called.
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumId", albumId);
        }

        @NonNull
        public CreateAlbumFragmentArgs build() {

            // The constructor copies the builder's map, so changes made to the builder after build
            // do not reach the result.
            CreateAlbumFragmentArgs result = new CreateAlbumFragmentArgs(arguments);

            return result;
        }

        @NonNull
        public Builder setAlbumId(@NonNull String albumId) {

            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("albumId", albumId);

            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getAlbumId() {

            return (String) arguments.get("albumId");
        }
    }
}
