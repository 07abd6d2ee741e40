/*
 * Builds the navigation actions that leave the album info screen. One is a typed action to the
 * move screen that carries album ids, and two global add-from-camera and add-from-gallery actions
 * are passed on to NavLibraryDirections. The move action holds its arguments in a map and copies
 * them into a new Bundle each time getArguments is called.
 */
package com.bellazo.android.ui.album.info;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.bellazo.android.NavLibraryDirections;
import com.bellazo.android.R;

import java.util.Arrays;
import java.util.HashMap;

public class AlbumInfoFragmentDirections {
  private AlbumInfoFragmentDirections() {
  }

  @NonNull
  public static ActionAlbumInfoFragmentToMoveAlbumFragment actionAlbumInfoFragmentToMoveAlbumFragment(
      @NonNull String[] albumIds) {
    return new ActionAlbumInfoFragmentToMoveAlbumFragment(albumIds);
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      @Nullable String parentAlbumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(parentAlbumId);
  }

  @NonNull
  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      @Nullable String parentAlbumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(parentAlbumId);
  }

  public static class ActionAlbumInfoFragmentToMoveAlbumFragment implements NavDirections {
    /**
     * The key "albumIds" is also the Bundle key in getArguments, so it must match the argument
     * name the move screen reads.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAlbumInfoFragmentToMoveAlbumFragment(@NonNull String[] albumIds) {
      // Enforces the @NonNull contract at run time, because Java callers can still pass null.
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAlbumInfoFragmentToMoveAlbumFragment setAlbumIds(@NonNull String[] albumIds) {
      if (albumIds == null) {
        throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores the key, so in practice the Bundle always holds the array.
      if (arguments.containsKey("albumIds")) {
        String[] albumIds = (String[]) arguments.get("albumIds");
        __result.putStringArray("albumIds", albumIds);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_albumInfoFragment_to_moveAlbumFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getAlbumIds() {
      // Returns the stored array itself, so changes made through it change this action's
      // arguments.
      return (String[]) arguments.get("albumIds");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAlbumInfoFragmentToMoveAlbumFragment that = (ActionAlbumInfoFragmentToMoveAlbumFragment) object;
      // Two actions are equal only if both hold or both lack the ids, their ids compare equal with
      // Object.equals, and their action ids match.
      if (arguments.containsKey("albumIds") != that.arguments.containsKey("albumIds")) {
        return false;
      }
      if (getAlbumIds() != null ? !getAlbumIds().equals(that.getAlbumIds()) : that.getAlbumIds() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts at 1, then folds in the contents hash of the ids and the action id. For a null
      // array, Arrays.hashCode gives 0, so the result is 31 * 31 plus the action id.
      result = 31 * result + (Arrays.hashCode(getAlbumIds()));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAlbumInfoFragmentToMoveAlbumFragment(actionId=" + getActionId() + "){"
          + "albumIds=" + getAlbumIds()
          + "}";
    }
  }
}
