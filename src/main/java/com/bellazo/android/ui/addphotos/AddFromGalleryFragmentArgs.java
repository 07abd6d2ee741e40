/*
 * Carries the one required album id into the add-from-gallery screen, reading it from and writing
 * it to a Bundle under the key "albumId". fromBundle checks the bundle and is the usual way in.
 * The nested Builder seeds or copies the same map, and build() hands that map to the private map
 * constructor, so both paths end with a map that holds only "albumId". equals, hashCode and
 * toString look only at that one entry.
 */
package com.bellazo.android.ui.addphotos;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class AddFromGalleryFragmentArgs {
  @NonNull
  private final HashMap arguments;

  @NonNull
  public static AddFromGalleryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddFromGalleryFragmentArgs args = new AddFromGalleryFragmentArgs();
    // Points the bundle at this class's loader before any value is read from it.
    bundle.setClassLoader(AddFromGalleryFragmentArgs.class.getClassLoader());
    // A missing key and a key present with a null value are rejected with separate messages, and
    // both throw instead of returning partial args.
    if (!bundle.containsKey("albumId")) {
      throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
    } else {
      String albumId = bundle.getString("albumId");
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      } else {
        args.arguments.put("albumId", albumId);
        return args;
      }
    }
  }

  private AddFromGalleryFragmentArgs() {
    this.arguments = new HashMap();
  }

  private AddFromGalleryFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the builder's map, so later setAlbumId calls on the same Builder do not change args
    // that were already built.
    this.arguments = new HashMap();
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public String getAlbumId() {
    return (String)this.arguments.get("albumId");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    // The key is written only when present; args made through fromBundle or the Builder always
    // have it, so the bundle reads back through fromBundle.
    if (this.arguments.containsKey("albumId")) {
      String albumId = (String)this.arguments.get("albumId");
      bundle.putString("albumId", albumId);
    }

    return bundle;
  }

  public boolean equals(@Nullable Object object) {
    if (this == object) {
      return true;
    } else if (object != null && this.getClass() == object.getClass()) {
      AddFromGalleryFragmentArgs that = (AddFromGalleryFragmentArgs)object;
      // Key presence is compared first, so an instance without the entry never equals one that
      // holds it; after that the strings are compared by value.
      if (this.arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      } else {
        return this.getAlbumId() == null ? that.getAlbumId() == null : this.getAlbumId().equals(that.getAlbumId());
      }
    } else {
      return false;
    }
  }

  public int hashCode() {
    int result = 1;
    // Uses the 31-multiplier scheme over the single field; a missing album id adds 0, giving 31 *
    // 1 + 0 = 31.
    result = 31 * result + (this.getAlbumId() != null ? this.getAlbumId().hashCode() : 0);
    return result;
  }

  @NonNull
  public String toString() {
    return "AddFromGalleryFragmentArgs{albumId=" + this.getAlbumId() + "}";
  }

  public static class Builder {
    @NonNull
    private final HashMap arguments;

    /**
     * Starts from a copy of an existing instance's map, so a caller can change the album id
     * without touching the original.
     */
    public Builder(@NonNull AddFromGalleryFragmentArgs original) {
      this.arguments = new HashMap();
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String albumId) {
      this.arguments = new HashMap();
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("albumId", albumId);
      }
    }

    @NonNull
    public AddFromGalleryFragmentArgs build() {
      AddFromGalleryFragmentArgs result = new AddFromGalleryFragmentArgs(this.arguments);
      return result;
    }

    @NonNull
    public AddFromGalleryFragmentArgs.Builder setAlbumId(@NonNull String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("albumId", albumId);
        return this;
      }
    }

    @NonNull
    public String getAlbumId() {
      return (String)this.arguments.get("albumId");
    }
  }
}
