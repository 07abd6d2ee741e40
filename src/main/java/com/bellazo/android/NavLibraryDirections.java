/*
 * Builds AndroidX Navigation actions that carry a required albumId string to one of two
 * destinations. The static factories create each action, and the action's private constructor and
 * setAlbumId reject null before storing the value in a private map. getArguments copies that value
 * into a new Bundle under the key albumId when navigation needs it. Equality and hashing combine
 * albumId with the action's resource ID, so two actions are equal only when both match.
 */
package com.bellazo.android;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class NavLibraryDirections {
  /**
   * The constructor is private because the class only holds the static factories.
   */
  private NavLibraryDirections() {
  }

  public static ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      String albumId) {
    return new ActionGlobalAddFromCameraFragment(albumId);
  }

  public static ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      String albumId) {
    return new ActionGlobalAddFromGalleryFragment(albumId);
  }

  public static class ActionGlobalAddFromCameraFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; the String casts in getAlbumId and getArguments hold because
     * only the constructor and setAlbumId put into it, and both store non-null Strings.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalAddFromCameraFragment(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalAddFromCameraFragment setAlbumId(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so edits to the returned Bundle do not reach this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("albumId")) {
        String albumId = (String) arguments.get("albumId");
        __result.putString("albumId", albumId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_addFromCameraFragment;
    }

    @SuppressWarnings("unchecked")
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
      ActionGlobalAddFromCameraFragment that = (ActionGlobalAddFromCameraFragment) object;
      // Equality needs all three to agree: both sides have albumId or neither does, the values are
      // equal under a null-safe check, and the action IDs match.
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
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
      // Example: albumId "a" hashes to 97, so result becomes 31 + 97 = 128, then 128 * 31 + action
      // ID, which is 3968 + action ID.
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalAddFromCameraFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + "}";
    }
  }

  /**
   * Has the same argument handling, null checks, equality and hashing as
   * ActionGlobalAddFromCameraFragment; only the returned action ID and the toString label differ.
   */
  public static class ActionGlobalAddFromGalleryFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalAddFromGalleryFragment(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalAddFromGalleryFragment setAlbumId(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("albumId")) {
        String albumId = (String) arguments.get("albumId");
        __result.putString("albumId", albumId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_addFromGalleryFragment;
    }

    @SuppressWarnings("unchecked")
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
      ActionGlobalAddFromGalleryFragment that = (ActionGlobalAddFromGalleryFragment) object;
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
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
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalAddFromGalleryFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + "}";
    }
  }
}
