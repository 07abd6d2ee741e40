/*
 * Navigation arguments for the library screen, holding one required, non-null albumId in a map.
 * fromBundle reads the id and throws if it is missing or null, and toBundle writes it back when
 * present. Builder starts from an existing instance or from an id, and build copies its map into a
 * new instance. Equality and hash depend only on albumId.
 */
package com.bellazo.android.ui.library;

import android.os.Bundle;

import java.util.HashMap;

public class LibraryFragmentArgs {
    private final HashMap arguments = new HashMap();

    public static LibraryFragmentArgs fromBundle(Bundle bundle) {
        LibraryFragmentArgs libraryFragmentArgs = new LibraryFragmentArgs();
        // The bundle's class loader is set to this class's loader before any value is read.
        bundle.setClassLoader(LibraryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("albumId")) {
            String albumId = bundle.getString("albumId");
            if (albumId != null) {
                libraryFragmentArgs.arguments.put("albumId", albumId);
            } else {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
        }
        return libraryFragmentArgs;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            LibraryFragmentArgs libraryFragmentArgs = (LibraryFragmentArgs) object;
            if (this.arguments.containsKey("albumId") != libraryFragmentArgs.arguments.containsKey("albumId")) {
                return false;
            }
            // Two instances with the same id are equal. Two without the key both have a null id
            // and are also equal.
            return getAlbumId() != null ? getAlbumId().equals(libraryFragmentArgs.getAlbumId()) : libraryFragmentArgs.getAlbumId() == null;
        }
        return false;
    }

    public String getAlbumId() {
        return (String) this.arguments.get("albumId");
    }

    @Override
    public int hashCode() {
        // Seeded with 31, so a null id hashes to 31 and an id hashes to 31 plus the string's hash.
        return 31 + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The key is written only when present, so a missing id gives an empty bundle, which
        // fromBundle then rejects.
        if (this.arguments.containsKey("albumId")) {
            bundle.putString("albumId", (String) this.arguments.get("albumId"));
        }
        return bundle;
    }

    @Override
    public String toString() {
        return "LibraryFragmentArgs{albumId=" + getAlbumId() + "}";
    }

    private LibraryFragmentArgs() {
    }

    public static class Builder {
        private final HashMap arguments;

        /**
         * Copies the map, so setting values on the builder leaves the source arguments unchanged.
         */
        public Builder(LibraryFragmentArgs libraryFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(libraryFragmentArgs.arguments);
        }

        public LibraryFragmentArgs build() {
            // The map is copied again, so later builder changes don't alter arguments that were
            // already built.
            return new LibraryFragmentArgs(this.arguments);
        }

        public String getAlbumId() {
            return (String) this.arguments.get("albumId");
        }

        public Builder setAlbumId(String albumId) {
            if (albumId != null) {
                this.arguments.put("albumId", albumId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
        }

        public Builder(String albumId) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (albumId != null) {
                hashMap.put("albumId", albumId);
                return;
            }
            throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
        }
    }

    private LibraryFragmentArgs(HashMap map) {
        this.arguments.putAll(map);
    }
}
