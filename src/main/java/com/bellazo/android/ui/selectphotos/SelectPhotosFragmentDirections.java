/*
 * Lists the navigation actions available from the select-photos screen. One action leads to the
 * move-photos screen and carries the album id and the array of image ids. The two global actions
 * for adding images from the camera or the gallery are forwarded to NavLibraryDirections
 * unchanged. The action object implements NavDirections, so a NavController reads its destination
 * from getActionId and its arguments from getArguments.
 */
package com.bellazo.android.ui.selectphotos;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.bellazo.android.NavLibraryDirections;
import com.bellazo.android.R;

import java.util.Arrays;
import java.util.HashMap;

public class SelectPhotosFragmentDirections {
  private SelectPhotosFragmentDirections() {
  }

  /**
   * Both arguments are required; a null for either throws IllegalArgumentException from the
   * constructor.
   */
  public static ActionSelectPhotosFragmentToMovePhotosFragment actionSelectPhotosFragmentToMovePhotosFragment(
      String albumId, String[] imageIds) {
    return new ActionSelectPhotosFragmentToMovePhotosFragment(albumId, imageIds);
  }

  /**
   * Returns the shared global action object, so callers here need not import NavLibraryDirections.
   */
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      String albumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
  }

  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      String albumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
  }

  public static class ActionSelectPhotosFragmentToMovePhotosFragment implements NavDirections {
    /**
     * Maps argument name to value; the image id array is stored as the very reference passed in.
     */
    private final HashMap arguments = new HashMap();

    private ActionSelectPhotosFragmentToMovePhotosFragment(String albumId,
        String[] imageIds) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
    }

    /**
     * Setters reject null just as the constructor does and return this, so calls can be chained
     * before navigating.
     */
    @SuppressWarnings("unchecked")
    public ActionSelectPhotosFragmentToMovePhotosFragment setAlbumId(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionSelectPhotosFragmentToMovePhotosFragment setImageIds(String[] imageIds) {
      if (imageIds == null) {
        throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Only keys present in the map are written; albumId goes in as a string and imageIds as a
      // string array.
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
    public int getActionId() {
      // Resource id of this action in the navigation graph, which the NavController resolves to
      // the move-photos destination.
      return R.id.action_selectPhotosFragment_to_movePhotosFragment;
    }

    public String getAlbumId() {
      return (String) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    public String[] getImageIds() {
      return (String[]) arguments.get("imageIds");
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
      ActionSelectPhotosFragmentToMovePhotosFragment that = (ActionSelectPhotosFragmentToMovePhotosFragment) object;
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
      // The action id also takes part in equality, though every instance of this class returns the
      // same one.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      // Arrays.hashCode hashes the array by its elements, in order; a null array gives 0.
      result = 31 * result + Arrays.hashCode(getImageIds());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectPhotosFragmentToMovePhotosFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", imageIds=" + getImageIds()
          + "}";
    }
  }
}
