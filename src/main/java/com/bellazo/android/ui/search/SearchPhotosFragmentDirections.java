/*
 * Builds the navigation actions that leave the search screen. The image info action stores its six
 * arguments in a map and checks each reference argument for null, both in the constructor and in
 * its chainable setters. Its getArguments turns them into a fresh Bundle for the navigator, and
 * equals, hashCode and toString cover every argument plus the action id. The two global actions
 * are passed through to NavLibraryDirections with the current album id.
 */
package com.bellazo.android.ui.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.bellazo.android.NavLibraryDirections;
import com.bellazo.android.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class SearchPhotosFragmentDirections {
  private SearchPhotosFragmentDirections() {
  }

  /**
   * All five reference arguments must be non-null or an IllegalArgumentException is thrown; index
   * accepts any int and is not checked against the arrays' length.
   */
  @NonNull
  public static ActionSearchPhotosFragmentToImageInfoPageFragment actionSearchPhotosFragmentToImageInfoPageFragment(
      @NonNull String albumId, @NonNull String imageId, @NonNull HashMap map,
      @NonNull String[] imageIds, @NonNull String[] albumIds, int index) {
    return new ActionSearchPhotosFragmentToImageInfoPageFragment(albumId, imageId, map, imageIds, albumIds, index);
  }

  /**
   * Delegates to the library graph's global action and forwards the current album id unchanged;
   * the gallery action below does the same.
   */
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      String currentAlbumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(currentAlbumId);
  }

  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      String currentAlbumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(currentAlbumId);
  }

  public static class ActionSearchPhotosFragmentToImageInfoPageFragment implements NavDirections {
    /**
     * Keyed by argument name. The values are String, HashMap, String[] and a boxed Integer, and
     * the getters cast them back to those types.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Checks run in argument order, so the first null aborts construction and no half-filled
     * action escapes.
     */
    private ActionSearchPhotosFragmentToImageInfoPageFragment(@NonNull String albumId,
        @NonNull String imageId, @NonNull HashMap map, @NonNull String[] imageIds,
        @NonNull String[] albumIds, int index) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      if (map == null) {
        throw new IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("map", map);
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      // Autoboxed to Integer. The constructor always stores index, so the unboxing in getIndex and
      // getArguments never meets null.
      this.arguments.put("index", index);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSearchPhotosFragmentToImageInfoPageFragment setAlbumId(@NonNull String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSearchPhotosFragmentToImageInfoPageFragment setImageId(@NonNull String imageId) {
      if (imageId == null) {
        throw new IllegalArgumentException("Argument \"imageId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageId", imageId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSearchPhotosFragmentToImageInfoPageFragment setMap(@NonNull HashMap map) {
      if (map == null) {
        throw new IllegalArgumentException("Argument \"map\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("map", map);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSearchPhotosFragmentToImageInfoPageFragment setImageIds(
        @NonNull String[] imageIds) {
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSearchPhotosFragmentToImageInfoPageFragment setAlbumIds(
        @NonNull String[] albumIds) {
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSearchPhotosFragmentToImageInfoPageFragment setIndex(int index) {
      // No range check: a negative or too-large index is stored as given.
      this.arguments.put("index", index);
      return this;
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
      ActionSearchPhotosFragmentToImageInfoPageFragment that = (ActionSearchPhotosFragmentToImageInfoPageFragment) object;
      // Each argument is compared by presence and then by value, and the action id must match too;
      // the map is compared with HashMap.equals, entry by entry.
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
        return false;
      }
      if (arguments.containsKey("imageId") != that.arguments.containsKey("imageId")) {
        return false;
      }
      if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
        return false;
      }
      if (arguments.containsKey("map") != that.arguments.containsKey("map")) {
        return false;
      }
      if (getMap() != null ? !getMap().equals(that.getMap()) : that.getMap() != null) {
        return false;
      }
      if (arguments.containsKey("imageIds") != that.arguments.containsKey("imageIds")) {
        return false;
      }
      if (getImageIds() != null ? !getImageIds().equals(that.getImageIds()) : that.getImageIds() != null) {
        return false;
      }
      if (arguments.containsKey("albumIds") != that.arguments.containsKey("albumIds")) {
        return false;
      }
      if (getAlbumIds() != null ? !getAlbumIds().equals(that.getAlbumIds()) : that.getAlbumIds() != null) {
        return false;
      }
      if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
        return false;
      }
      if (getIndex() != that.getIndex()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each value in a fixed order as result = 31 * result + hash. Arrays are hashed by
      // content through Arrays.hashCode and index adds its int value, so changing the order
      // changes every hash.
      int result = 1;
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
      result = 31 * result + (getMap() != null ? getMap().hashCode() : 0);
      result = 31 * result + Arrays.hashCode(getImageIds());
      result = 31 * result + Arrays.hashCode(getAlbumIds());
      result = 31 * result + getIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so adding or removing its keys does not affect this
      // action.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("albumId")) {
        String albumId = (String) arguments.get("albumId");
        __outBundle.putString("albumId", albumId);
      }
      if (arguments.containsKey("imageId")) {
        String imageId = (String) arguments.get("imageId");
        __outBundle.putString("imageId", imageId);
      }
      if (arguments.containsKey("map")) {
        HashMap map = (HashMap) arguments.get("map");
        // HashMap does not implement Parcelable, so the first branch is taken only for a null map,
        // which the constructor and setters never store. In practice the map is written with
        // putSerializable, because HashMap is Serializable.
        if (Parcelable.class.isAssignableFrom(HashMap.class) || map == null) {
          __outBundle.putParcelable("map", Parcelable.class.cast(map));
        } else if (Serializable.class.isAssignableFrom(HashMap.class)) {
          __outBundle.putSerializable("map", Serializable.class.cast(map));
        } else {
          throw new UnsupportedOperationException(HashMap.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("imageIds")) {
        String[] imageIds = (String[]) arguments.get("imageIds");
        __outBundle.putStringArray("imageIds", imageIds);
      }
      if (arguments.containsKey("albumIds")) {
        String[] albumIds = (String[]) arguments.get("albumIds");
        __outBundle.putStringArray("albumIds", albumIds);
      }
      if (arguments.containsKey("index")) {
        int index = (Integer) arguments.get("index");
        __outBundle.putInt("index", index);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // The generated resource id of this action; it also takes part in equals and hashCode.
      return R.id.action_searchPhotosFragment_to_imageInfoPageFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAlbumId() {
      return (String) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getImageId() {
      return (String) arguments.get("imageId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public HashMap getMap() {
      // Returns the map the caller passed in, not a copy, so entries added to it later appear in
      // getArguments and equals.
      return (HashMap) arguments.get("map");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getImageIds() {
      // Returns the stored array itself, the same one the caller passed in, so changes to it show
      // up in this action's arguments.
      return (String[]) arguments.get("imageIds");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getAlbumIds() {
      return (String[]) arguments.get("albumIds");
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
      return (Integer) arguments.get("index");
    }

    @Override
    public String toString() {
      // String[] values are concatenated as plain objects, so the text shows the array type and
      // identity hash rather than the ids.
      return "ActionSearchPhotosFragmentToImageInfoPageFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", imageId=" + getImageId()
          + ", map=" + getMap()
          + ", imageIds=" + getImageIds()
          + ", albumIds=" + getAlbumIds()
          + ", index=" + getIndex()
          + "}";
    }
  }
}
