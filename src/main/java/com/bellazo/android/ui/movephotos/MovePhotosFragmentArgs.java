/*
 * Holds the two required navigation arguments of the move-photos screen, an album id and an array
 * of image ids, in an untyped map keyed by argument name. fromBundle reads and checks them from a
 * Bundle, and toBundle writes them back under the same keys. Builder creates a new set or copies
 * an existing one, checking each value for null as it is stored. The typed getters cast the map
 * entries back to String and String[].
 */
package com.bellazo.android.ui.movephotos;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings("unused")
public class MovePhotosFragmentArgs {
  /**
   * The keys are the argument names "albumId" and "imageIds". The Bundle uses the same keys, so
   * renaming one side breaks the round trip.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private MovePhotosFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private MovePhotosFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later puts on the Builder do not change this instance. The
    // String[] value itself is shared by reference.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MovePhotosFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MovePhotosFragmentArgs __result = new MovePhotosFragmentArgs();
    bundle.setClassLoader(MovePhotosFragmentArgs.class.getClassLoader());
    // A present key holding null and a missing key both end in IllegalArgumentException, so no
    // instance is returned unless both values exist.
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
    if (bundle.containsKey("imageIds")) {
      String[] imageIds;
      // getStringArray also returns null when the stored value is not a String array, and that
      // case lands in the null check below.
      imageIds = bundle.getStringArray("imageIds");
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("imageIds", imageIds);
    } else {
      throw new IllegalArgumentException("Required argument \"imageIds\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAlbumId() {
    // This returns null only if the map lacks the key. Instances from fromBundle or Builder always
    // have both keys.
    return (String) arguments.get("albumId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String[] getImageIds() {
    return (String[]) arguments.get("imageIds");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Missing keys are simply left out here, whereas fromBundle rejects them. With both keys
    // present, fromBundle(toBundle()) gives back the same values.
    Bundle __result = new Bundle();
    if (arguments.containsKey("albumId")) {
      String albumId = (String) arguments.get("albumId");
      __result.putString("albumId", albumId);
    }
    if (arguments.containsKey("imageIds")) {
      String[] imageIds = (String[]) arguments.get("imageIds");
      __result.putStringArray("imageIds", imageIds);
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
    MovePhotosFragmentArgs that = (MovePhotosFragmentArgs) object;
    // The presence of each key is compared before its value, so a missing entry never matches a
    // present one.
    if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
      return false;
    }
    if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
      return false;
    }
    if (arguments.containsKey("imageIds") != that.arguments.containsKey("imageIds")) {
      return false;
    }
    if (getImageIds() != null ? !getImageIds().equals(that.getImageIds()) : that.getImageIds() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // Example: with albumId null and imageIds null, the result is 31 * (31 * 1 + 0) +
    // Arrays.hashCode(null), which is 961 + 0 = 961.
    __result = 31 * __result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
    __result = 31 * __result + Arrays.hashCode(getImageIds());
    return __result;
  }

  @Override
  public String toString() {
    return "MovePhotosFragmentArgs{"
        + "albumId=" + getAlbumId()
        + ", imageIds=" + getImageIds()
        + "}";
  }

  /**
   * A mutable set of arguments. build() copies the map, so the Builder can be changed and reused
   * without affecting instances already built.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from an existing instance's entries, so a single argument can be changed.
     */
    public Builder(MovePhotosFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String albumId, @NonNull String[] imageIds) {
      // The null checks catch callers that ignore @NonNull. albumId is stored before imageIds is
      // checked, but a throw discards the half-filled Builder.
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
    }

    @NonNull
    public MovePhotosFragmentArgs build() {
      MovePhotosFragmentArgs result = new MovePhotosFragmentArgs(arguments);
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

    @NonNull
    public Builder setImageIds(@NonNull String[] imageIds) {
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlbumId() {
      return (String) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getImageIds() {
      return (String[]) arguments.get("imageIds");
    }
  }
}
