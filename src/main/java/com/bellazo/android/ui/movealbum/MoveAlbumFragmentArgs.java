/*
 * Typed holder for this fragment's navigation arguments, which consist of one required value: the
 * array of album ids under the key "albumIds". fromBundle reads and checks it from an incoming
 * Bundle, toBundle writes it back, and Builder assembles an instance from code. Each of these
 * keeps the value in its own HashMap.
 */
package com.bellazo.android.ui.movealbum;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;

public class MoveAlbumFragmentArgs {
  /**
   * A raw map keyed by argument name; the getters cast the stored value back to String[].
   */
  private final HashMap arguments = new HashMap();

  private MoveAlbumFragmentArgs() {
  }

  private MoveAlbumFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MoveAlbumFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MoveAlbumFragmentArgs __result = new MoveAlbumFragmentArgs();
    // The class loader is set before reading so the Bundle can unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(MoveAlbumFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null both throw IllegalArgumentException, so a returned
    // instance always holds a non-null id array.
    if (bundle.containsKey("albumIds")) {
      String[] albumIds;
      albumIds = bundle.getStringArray("albumIds");
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("albumIds", albumIds);
    } else {
      throw new IllegalArgumentException("Required argument \"albumIds\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String[] getAlbumIds() {
    return (String[]) arguments.get("albumIds");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present; instances from fromBundle, or from a Builder started
    // with an array, always have it.
    if (arguments.containsKey("albumIds")) {
      String[] albumIds = (String[]) arguments.get("albumIds");
      __result.putStringArray("albumIds", albumIds);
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
    MoveAlbumFragmentArgs that = (MoveAlbumFragmentArgs) object;
    if (arguments.containsKey("albumIds") != that.arguments.containsKey("albumIds")) {
      return false;
    }
    if (getAlbumIds() != null ? !getAlbumIds().equals(that.getAlbumIds()) : that.getAlbumIds() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and applies 31 * result plus the array's content hash, so the result is 31 +
    // Arrays.hashCode(ids). A null array contributes 0, giving 31.
    result = 31 * result + Arrays.hashCode(getAlbumIds());
    return result;
  }

  @Override
  public String toString() {
    return "MoveAlbumFragmentArgs{"
            + "albumIds=" + getAlbumIds()
            + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MoveAlbumFragmentArgs original) {
      // Copies the map entries, not the array, so the original and anything built from this
      // builder share the same String[] instance.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String[] albumIds) {
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
    }

    @NonNull
    public MoveAlbumFragmentArgs build() {
      // The private constructor copies the map, so later setAlbumIds calls on this builder do not
      // change instances already built.
      MoveAlbumFragmentArgs result = new MoveAlbumFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getAlbumIds() {
      return (String[]) arguments.get("albumIds");
    }

    @NonNull
    public Builder setAlbumIds(@NonNull String[] albumIds) {
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      return this;
    }
  }
}
