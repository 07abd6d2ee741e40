/*
 * Type-safe holder for this screen's two navigation arguments, albumId and listItemType, both
 * required and non-null. fromBundle reads and validates them from the fragment's argument Bundle,
 * and toBundle writes them back. The nested Builder assembles a new set with the same null checks.
 * Values live in a raw map keyed by argument name, which equals, hashCode and toString read
 * through the getters.
 */
package com.bellazo.android.ui.selectalbums;

import android.os.Bundle;
import android.os.Parcelable;

import com.bellazo.android.ui.album.ListItemType;

import java.io.Serializable;
import java.util.HashMap;

public class SelectAlbumsFragmentArgs {
    private final HashMap arguments;

    /**
     * Copies the map so a Builder that keeps changing its own map after build does not alter this
     * instance.
     */
    private SelectAlbumsFragmentArgs(HashMap hashMap) {
        this.arguments = new HashMap();
        this.arguments.putAll(hashMap);
    }

    public static SelectAlbumsFragmentArgs fromBundle(Bundle bundle) {
        SelectAlbumsFragmentArgs selectAlbumsFragmentArgs = new SelectAlbumsFragmentArgs();
        // The class loader is set so a Parcelable or Serializable ListItemType can be unmarshalled
        // from the bundle.
        bundle.setClassLoader(SelectAlbumsFragmentArgs.class.getClassLoader());
        // albumId is checked before listItemType, so when both are missing only the albumId error
        // is reported.
        if (bundle.containsKey("albumId")) {
            String albumId = bundle.getString("albumId");
            if (albumId != null) {
                selectAlbumsFragmentArgs.arguments.put("albumId", albumId);
            } else {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
        }
        if (!bundle.containsKey("listItemType")) {
            throw new IllegalArgumentException("Required argument \"listItemType\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(ListItemType.class) || Serializable.class.isAssignableFrom(ListItemType.class)) {
            // bundle.get is untyped, so the cast relies on the value stored under this key being a
            // ListItemType.
            ListItemType listItemType = (ListItemType) bundle.get("listItemType");
            if (listItemType != null) {
                selectAlbumsFragmentArgs.arguments.put("listItemType", listItemType);
                return selectAlbumsFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
        } else {
            throw new UnsupportedOperationException(ListItemType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    private SelectAlbumsFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Returns null only for an instance that never received the key, such as one made by the
     * no-argument constructor before it is filled.
     */
    public String getAlbumId() {
        return (String) this.arguments.get("albumId");
    }

    public ListItemType getListItemType() {
        return (ListItemType) this.arguments.get("listItemType");
    }

    /**
     * Writes only keys that are present; Parcelable is chosen over Serializable when ListItemType
     * is both, and fromBundle reads either form back through bundle.get.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("albumId")) {
            bundle.putString("albumId", (String) this.arguments.get("albumId"));
        }
        if (this.arguments.containsKey("listItemType")) {
            ListItemType listItemType = (ListItemType) this.arguments.get("listItemType");
            if (Parcelable.class.isAssignableFrom(ListItemType.class) || listItemType == null) {
                bundle.putParcelable("listItemType", Parcelable.class.cast(listItemType));
            } else if (Serializable.class.isAssignableFrom(ListItemType.class)) {
                bundle.putSerializable("listItemType", Serializable.class.cast(listItemType));
            } else {
                throw new UnsupportedOperationException(ListItemType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    /**
     * Two args are equal when each key is present in both or in neither, and the values match by
     * equals, with null matching null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SelectAlbumsFragmentArgs selectAlbumsFragmentArgs = (SelectAlbumsFragmentArgs) obj;
        if (this.arguments.containsKey("albumId") != selectAlbumsFragmentArgs.arguments.containsKey("albumId")) {
            return false;
        }
        if (getAlbumId() != null) {
            if (!getAlbumId().equals(selectAlbumsFragmentArgs.getAlbumId())) {
                return false;
            }
        } else if (selectAlbumsFragmentArgs.getAlbumId() != null) {
            return false;
        }
        if (this.arguments.containsKey("listItemType") != selectAlbumsFragmentArgs.arguments.containsKey("listItemType")) {
            return false;
        }
        if (getListItemType() != null) {
            if (!getListItemType().equals(selectAlbumsFragmentArgs.getListItemType())) {
                return false;
            }
        } else if (selectAlbumsFragmentArgs.getListItemType() != null) {
            return false;
        }
        return true;
    }

    /**
     * Each null part contributes 0 and each present one its own hashCode; with both null the
     * result is (0 + 31) * 31 + 0 = 961.
     */
    public int hashCode() {
        return (((   (getAlbumId() != null ? getAlbumId().hashCode() : 0)   + 31) * 31) + (getListItemType() != null ? getListItemType().hashCode() : 0))   ;
    }

    public String toString() {
        return "SelectAlbumsFragmentArgs{albumId=" + getAlbumId() + ", listItemType=" + getListItemType() + "}";
    }

    public static class Builder {
        private final HashMap arguments;

        /**
         * Copy constructor: starts from an existing args' map so single values can be changed with
         * the setters.
         */
        public Builder(SelectAlbumsFragmentArgs selectAlbumsFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(selectAlbumsFragmentArgs.arguments);
        }

        /**
         * albumId is checked first, so passing null for both raises the albumId error.
         */
        public Builder(String albumId, ListItemType listItemType) {
            this.arguments = new HashMap();
            if (albumId != null) {
                this.arguments.put("albumId", albumId);
                if (listItemType != null) {
                    this.arguments.put("listItemType", listItemType);
                    return;
                }
                throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
        }

        /**
         * build copies the map, so the Builder can be changed and built again without affecting
         * earlier results.
         */
        public SelectAlbumsFragmentArgs build() {
            return new SelectAlbumsFragmentArgs(this.arguments);
        }

        /**
         * Setters reject null with IllegalArgumentException and return this for chaining.
         */
        public Builder setAlbumId(String albumId) {
            if (albumId != null) {
                this.arguments.put("albumId", albumId);
                return this;
            }
            throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
        }

        public Builder setListItemType(ListItemType listItemType) {
            if (listItemType != null) {
                this.arguments.put("listItemType", listItemType);
                return this;
            }
            throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
        }

        public String getAlbumId() {
            return (String) this.arguments.get("albumId");
        }

        public ListItemType getListItemType() {
            return (ListItemType) this.arguments.get("listItemType");
        }
    }
}
