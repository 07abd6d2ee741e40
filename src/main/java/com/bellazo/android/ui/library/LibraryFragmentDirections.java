/*
 * Builds the navigation requests that leave the library screen: each static factory returns a
 * NavDirections value that pairs a fixed R.id action id with the arguments that route needs.
 * Routes with arguments get a nested holder class. Its private constructor and setters reject
 * null, it keeps the values in a private map, and it copies them into a fresh Bundle each time
 * getArguments is called. The sort route has no arguments and uses ActionOnlyNavDirections, while
 * the two global add routes are forwarded to NavLibraryDirections. Holders can be changed through
 * chained setters, so a caller may adjust arguments after the factory call and before handing the
 * directions to navigation.
 */
package com.bellazo.android.ui.library;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.bellazo.android.NavLibraryDirections;
import com.bellazo.android.R;
import com.bellazo.android.ui.album.ListItemType;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds static factories only; every holder class nested here has a private constructor, so these
 * methods are the sole way to obtain one.
 */
@SuppressWarnings("unused")
public class LibraryFragmentDirections {
  private LibraryFragmentDirections() {
  }

  /**
   * The holder constructor rejects a null albumId with IllegalArgumentException, so the failure
   * surfaces at this call rather than later when the Bundle is built.
   */
  public static ActionLibraryFragmentToSearchPhotosFragment actionLibraryFragmentToSearchPhotosFragment(
      @NonNull String albumId) {
    return new ActionLibraryFragmentToSearchPhotosFragment(albumId);
  }

  /**
   * This route carries no arguments, so no holder class exists for it and only the action id is
   * passed to ActionOnlyNavDirections.
   */
  public static NavDirections actionLibraryFragmentToSortPhotosFragment() {
    return new ActionOnlyNavDirections(R.id.action_libraryFragment_to_sortPhotosFragment);
  }

  /**
   * Same shape as the search route: one required albumId, validated on construction, with only the
   * action id differing.
   */
  public static ActionLibraryFragmentToCreateAlbumFragment actionLibraryFragmentToCreateAlbumFragment(
      @NonNull String albumId) {
    return new ActionLibraryFragmentToCreateAlbumFragment(albumId);
  }

  /**
   * Both arrays must be non-null or the holder constructor throws; index is a primitive, so it
   * gets no check and any int is accepted as given, including negative values or values past the
   * array lengths.
   */
  public static ActionLibraryFragmentToImageInfoFragment actionLibraryFragmentToImageInfoFragment(
      @NonNull String[] imageIds, @NonNull String[] albumIds, int index) {
    return new ActionLibraryFragmentToImageInfoFragment(imageIds, albumIds, index);
  }

  /**
   * An empty array is accepted; only a null albumIds array is rejected.
   */
  public static ActionLibraryFragmentToMoveAlbumFragment actionLibraryFragmentToMoveAlbumFragment(
      @NonNull String[] albumIds) {
    return new ActionLibraryFragmentToMoveAlbumFragment(albumIds);
  }

  /**
   * albumId is checked before listItemType, so when both are null the exception message names
   * albumId.
   */
  public static ActionLibraryFragmentToSelectAlbumsFragment actionLibraryFragmentToSelectAlbumsFragment(
      @NonNull String albumId, @NonNull ListItemType listItemType) {
    return new ActionLibraryFragmentToSelectAlbumsFragment(albumId, listItemType);
  }

  /**
   * Takes the same arguments and checks them in the same order as the select-albums route; the two
   * holders are different classes, so equals never treats one as the other.
   */
  public static ActionLibraryFragmentToSelectPhotosFragment actionLibraryFragmentToSelectPhotosFragment(
      @NonNull String albumId, @NonNull ListItemType listItemType) {
    return new ActionLibraryFragmentToSelectPhotosFragment(albumId, listItemType);
  }

  public static ActionLibraryFragmentToAlbumInfoFragment actionLibraryFragmentToAlbumInfoFragment(
      @NonNull String albumId) {
    return new ActionLibraryFragmentToAlbumInfoFragment(albumId);
  }

  /**
   * Forwards to NavLibraryDirections, so the returned type and its argument handling belong to
   * that class; this method only makes the global action reachable from this screen's directions.
   */
  public static NavLibraryDirections.ActionGlobalAddFromCameraFragment actionGlobalAddFromCameraFragment(
      @NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromCameraFragment(albumId);
  }

  public static NavLibraryDirections.ActionGlobalAddFromGalleryFragment actionGlobalAddFromGalleryFragment(
      @NonNull String albumId) {
    return NavLibraryDirections.actionGlobalAddFromGalleryFragment(albumId);
  }

  /**
   * Holder for the search route: the constructor fills the arguments map, the setter overwrites
   * it, and every other method reads from it.
   */
  public static class ActionLibraryFragmentToSearchPhotosFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; constructor, setter, getter, getArguments and equals must
     * all use the same literal key, because each looks the value up by that string.
     */
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToSearchPhotosFragment(@NonNull String albumId) {
      // The check runs before the put, so a rejected value never reaches the map.
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    /**
     * Replaces the stored albumId in place and returns this, so calls can be chained on the value
     * the factory returned.
     */
    @NonNull
    public ActionLibraryFragmentToSearchPhotosFragment setAlbumId(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_searchPhotosFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a setter call made after an earlier getArguments
      // shows up in the next one.
      Bundle __outArguments = new Bundle();
      // Only keys present in the map are copied; the constructor always puts albumId, so for
      // factory-made holders the string is always copied.
      if(this.arguments.containsKey("albumId")) {
        String albumId = (String) this.arguments.get("albumId");
        __outArguments.putString("albumId", albumId);
      }
      return __outArguments;
    }

    @NonNull
    public String getAlbumId() {
      // The cast is unchecked because the map is raw; the value is non-null because both writers
      // reject null.
      return (String) this.arguments.get("albumId");
    }

    /**
     * Equal means same concrete class, same albumId by String.equals and same action id; the
     * action id is a constant per class, so once the classes match that last check always passes.
     */
    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToSearchPhotosFragment that = (ActionLibraryFragmentToSearchPhotosFragment) object;
      if(this.arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
          return false;
      }
      if(getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the fields with multiplier 31, starting from 1: for albumId hash h and action id a
      // the result is 31*(31 + h) + a = 961 + 31h + a, wrapping on int overflow; equal holders
      // share h and a, so they share the hash.
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The action id prints as its raw int value, not as a resource name.
      return "ActionLibraryFragmentToSearchPhotosFragment(actionId=" + getActionId() + "){" + "albumId=" + getAlbumId() + "}";
    }
  }

  /**
   * Same structure as the search holder with a different action id; the map, Bundle and equality
   * rules described there apply unchanged.
   */
  public static class ActionLibraryFragmentToCreateAlbumFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    /**
     * Null is rejected before anything is stored, so a holder never exists without an albumId.
     */
    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToCreateAlbumFragment(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    /**
     * Chainable; overwrites albumId without creating a new holder, so any reference to this object
     * sees the change.
     */
    @NonNull
    public ActionLibraryFragmentToCreateAlbumFragment setAlbumId(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_createAlbumFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The Bundle is rebuilt from the map on each call, so it always reflects the latest setter
      // value.
      Bundle __outArguments = new Bundle();
      if(this.arguments.containsKey("albumId")) {
        String albumId = (String) this.arguments.get("albumId");
        __outArguments.putString("albumId", albumId);
      }
      return __outArguments;
    }

    @NonNull
    public String getAlbumId() {
      return (String) this.arguments.get("albumId");
    }

    /**
     * Compares albumId by content and then the per-class action id.
     */
    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToCreateAlbumFragment that = (ActionLibraryFragmentToCreateAlbumFragment) object;
      if(this.arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
          return false;
      }
      if(getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With albumId hash h and action id a this gives 961 + 31h + a, the same formula as the
      // search holder, so holders of the two routes with the same albumId differ only through a.
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLibraryFragmentToCreateAlbumFragment(actionId=" + getActionId() + "){" + "albumId=" + getAlbumId() + "}";
    }
  }

  /**
   * Carries two string arrays and an index; the map holds the caller's array objects themselves,
   * so changes a caller makes to an array after passing it show up in later getArguments calls.
   */
  public static class ActionLibraryFragmentToImageInfoFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToImageInfoFragment(@NonNull String[] imageIds,
        @NonNull String[] albumIds, int index) {
      if(imageIds == null) {
          throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      // imageIds is stored before albumIds is checked; if albumIds is null the constructor throws
      // and the partly filled holder is never returned to anyone.
      this.arguments.put("imageIds", imageIds);
      if(albumIds == null) {
          throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      // The int is autoboxed to Integer for the raw map and unboxed again by the (int) casts in
      // getArguments and getIndex.
      this.arguments.put("index", index);
    }

    /**
     * Replaces the array reference; the old array is not modified.
     */
    @NonNull
    public ActionLibraryFragmentToImageInfoFragment setImageIds(@NonNull String[] imageIds) {
      if(imageIds == null) {
          throw new IllegalArgumentException("Argument \"imageIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("imageIds", imageIds);
      return this;
    }

    @NonNull
    public ActionLibraryFragmentToImageInfoFragment setAlbumIds(@NonNull String[] albumIds) {
      if(albumIds == null) {
          throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      return this;
    }

    @NonNull
    public ActionLibraryFragmentToImageInfoFragment setIndex(int index) {
      this.arguments.put("index", index);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_imageInfoFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if(this.arguments.containsKey("imageIds")) {
        // The same array object held by the map is passed to putStringArray.
        String[] imageIds = (String[]) this.arguments.get("imageIds");
        __outArguments.putStringArray("imageIds", imageIds);
      }
      if(this.arguments.containsKey("albumIds")) {
        String[] albumIds = (String[]) this.arguments.get("albumIds");
        __outArguments.putStringArray("albumIds", albumIds);
      }
      if(this.arguments.containsKey("index")) {
        // Casting the stored Object to int unboxes the Integer put by the constructor or setIndex.
        int index = (int) this.arguments.get("index");
        __outArguments.putInt("index", index);
      }
      return __outArguments;
    }

    @NonNull
    public String[] getImageIds() {
      return (String[]) this.arguments.get("imageIds");
    }

    @NonNull
    public String[] getAlbumIds() {
      return (String[]) this.arguments.get("albumIds");
    }

    @SuppressWarnings("unchecked")
    public int getIndex() {
      return (int) this.arguments.get("index");
    }

    /**
     * Arrays are compared with Object.equals, which for arrays is reference identity: two holders
     * built from distinct arrays with identical contents are not equal here, even though hashCode
     * gives them the same value.
     */
    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToImageInfoFragment that = (ActionLibraryFragmentToImageInfoFragment) object;
      if(this.arguments.containsKey("imageIds") != that.arguments.containsKey("imageIds")) {
          return false;
      }
      if(getImageIds() != null ? !getImageIds().equals(that.getImageIds()) : that.getImageIds() != null) {
          return false;
      }
      if(this.arguments.containsKey("albumIds") != that.arguments.containsKey("albumIds")) {
          return false;
      }
      if(getAlbumIds() != null ? !getAlbumIds().equals(that.getAlbumIds()) : that.getAlbumIds() != null) {
          return false;
      }
      if(this.arguments.containsKey("index") != that.arguments.containsKey("index")) {
          return false;
      }
      // A primitive comparison, so the index needs no null branch.
      if(getIndex() != that.getIndex()) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Arrays.hashCode works on contents: for imageIds {"a"} it gives 31*1 + "a".hashCode() = 31
      // + 97 = 128, and this line turns that into 31*1 + 128 = 159.
      result = 31 * result + java.util.Arrays.hashCode(getImageIds());
      result = 31 * result + java.util.Arrays.hashCode(getAlbumIds());
      // The index is added raw, so negative values also feed straight into the hash.
      result = 31 * result + getIndex();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Arrays are concatenated directly, so the output shows each array's type-and-identity
      // string, not its elements.
      return "ActionLibraryFragmentToImageInfoFragment(actionId=" + getActionId() + "){" + "imageIds=" + getImageIds() + ", " + "albumIds=" + getAlbumIds() + ", " + "index=" + getIndex() + "}";
    }
  }

  /**
   * Single-array holder; albumIds follows the same rules as the arrays in the image-info holder:
   * reference-based equals and content-based hash.
   */
  public static class ActionLibraryFragmentToMoveAlbumFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToMoveAlbumFragment(@NonNull String[] albumIds) {
      if(albumIds == null) {
          throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
    }

    @NonNull
    public ActionLibraryFragmentToMoveAlbumFragment setAlbumIds(@NonNull String[] albumIds) {
      if(albumIds == null) {
          throw new IllegalArgumentException("Argument \"albumIds\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumIds", albumIds);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_moveAlbumFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if(this.arguments.containsKey("albumIds")) {
        String[] albumIds = (String[]) this.arguments.get("albumIds");
        // The caller's array object is handed to the Bundle as it is.
        __outArguments.putStringArray("albumIds", albumIds);
      }
      return __outArguments;
    }

    @NonNull
    public String[] getAlbumIds() {
      return (String[]) this.arguments.get("albumIds");
    }

    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToMoveAlbumFragment that = (ActionLibraryFragmentToMoveAlbumFragment) object;
      if(this.arguments.containsKey("albumIds") != that.arguments.containsKey("albumIds")) {
          return false;
      }
      // Object.equals on arrays, so only the same array object counts as equal.
      if(getAlbumIds() != null ? !getAlbumIds().equals(that.getAlbumIds()) : that.getAlbumIds() != null) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With albumIds {"a"} the array term is 128, so the result is 31*(31 + 128) + a = 4929 + a
      // for action id a.
      result = 31 * result + java.util.Arrays.hashCode(getAlbumIds());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the array's identity string, not the album ids.
      return "ActionLibraryFragmentToMoveAlbumFragment(actionId=" + getActionId() + "){" + "albumIds=" + getAlbumIds() + "}";
    }
  }

  /**
   * Pairs albumId with a ListItemType; the Bundle encoding of the type is chosen on each
   * getArguments call from the interfaces ListItemType implements.
   */
  public static class ActionLibraryFragmentToSelectAlbumsFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToSelectAlbumsFragment(@NonNull String albumId,
        @NonNull ListItemType listItemType) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      // listItemType is checked only after albumId has been stored; if this throws, the holder is
      // discarded with it.
      if(listItemType == null) {
          throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listItemType", listItemType);
    }

    @NonNull
    public ActionLibraryFragmentToSelectAlbumsFragment setAlbumId(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @NonNull
    public ActionLibraryFragmentToSelectAlbumsFragment setListItemType(
        @NonNull ListItemType listItemType) {
      if(listItemType == null) {
          throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listItemType", listItemType);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_selectAlbumsFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if(this.arguments.containsKey("albumId")) {
        String albumId = (String) this.arguments.get("albumId");
        __outArguments.putString("albumId", albumId);
      }
      if(this.arguments.containsKey("listItemType")) {
        ListItemType listItemType = (ListItemType) this.arguments.get("listItemType");
        // If ListItemType implements Parcelable the value goes in with putParcelable; the null
        // test also routes a null value there, since Class.cast accepts null for any type, though
        // the constructor and setter never store null.
        if(Parcelable.class.isAssignableFrom(ListItemType.class) || listItemType == null) {
          __outArguments.putParcelable("listItemType", Parcelable.class.cast(listItemType));
        } else if(Serializable.class.isAssignableFrom(ListItemType.class)) {
          __outArguments.putSerializable("listItemType", Serializable.class.cast(listItemType));
        } else {
          // Reached only if ListItemType implements neither interface; the exception is then
          // thrown on each getArguments call, not when the holder is built.
          throw new UnsupportedOperationException(ListItemType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @NonNull
    public String getAlbumId() {
      return (String) this.arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ListItemType getListItemType() {
      return (ListItemType) this.arguments.get("listItemType");
    }

    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToSelectAlbumsFragment that = (ActionLibraryFragmentToSelectAlbumsFragment) object;
      if(this.arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
          return false;
      }
      if(getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
          return false;
      }
      if(this.arguments.containsKey("listItemType") != that.arguments.containsKey("listItemType")) {
          return false;
      }
      // Uses ListItemType's own equals after checking that both holders contain the key.
      if(getListItemType() != null ? !getListItemType().equals(that.getListItemType()) : that.getListItemType() != null) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      // Adds a third term: with albumId hash h, type hash t and action id a the result is
      // 31*(31*(31 + h) + t) + a.
      result = 31 * result + (getListItemType() != null ? getListItemType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the ListItemType through its own toString.
      return "ActionLibraryFragmentToSelectAlbumsFragment(actionId=" + getActionId() + "){" + "albumId=" + getAlbumId() + ", " + "listItemType=" + getListItemType() + "}";
    }
  }

  /**
   * Same argument handling as the select-albums holder, differing only in action id and class, so
   * the Parcelable-or-Serializable choice and its exception apply here too.
   */
  public static class ActionLibraryFragmentToSelectPhotosFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToSelectPhotosFragment(@NonNull String albumId,
        @NonNull ListItemType listItemType) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if(listItemType == null) {
          throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listItemType", listItemType);
    }

    @NonNull
    public ActionLibraryFragmentToSelectPhotosFragment setAlbumId(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @NonNull
    public ActionLibraryFragmentToSelectPhotosFragment setListItemType(
        @NonNull ListItemType listItemType) {
      if(listItemType == null) {
          throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listItemType", listItemType);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_selectPhotosFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if(this.arguments.containsKey("albumId")) {
        String albumId = (String) this.arguments.get("albumId");
        __outArguments.putString("albumId", albumId);
      }
      if(this.arguments.containsKey("listItemType")) {
        ListItemType listItemType = (ListItemType) this.arguments.get("listItemType");
        // The branch depends on the class of ListItemType, so for a given build every call takes
        // the same one.
        if(Parcelable.class.isAssignableFrom(ListItemType.class) || listItemType == null) {
          __outArguments.putParcelable("listItemType", Parcelable.class.cast(listItemType));
        } else if(Serializable.class.isAssignableFrom(ListItemType.class)) {
          __outArguments.putSerializable("listItemType", Serializable.class.cast(listItemType));
        } else {
          // Thrown from getArguments, so a holder of a type that fails here can still be built and
          // compared.
          throw new UnsupportedOperationException(ListItemType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @NonNull
    public String getAlbumId() {
      return (String) this.arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ListItemType getListItemType() {
      return (ListItemType) this.arguments.get("listItemType");
    }

    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToSelectPhotosFragment that = (ActionLibraryFragmentToSelectPhotosFragment) object;
      if(this.arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
          return false;
      }
      if(getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
          return false;
      }
      if(this.arguments.containsKey("listItemType") != that.arguments.containsKey("listItemType")) {
          return false;
      }
      // Since both holders must contain the key, a null on only one side ends the comparison
      // earlier.
      if(getListItemType() != null ? !getListItemType().equals(that.getListItemType()) : that.getListItemType() != null) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      // The term order is albumId, then listItemType, then action id; swapping lines would change
      // the hash values but keep them consistent with equals.
      result = 31 * result + (getListItemType() != null ? getListItemType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLibraryFragmentToSelectPhotosFragment(actionId=" + getActionId() + "){" + "albumId=" + getAlbumId() + ", " + "listItemType=" + getListItemType() + "}";
    }
  }

  /**
   * Single-albumId holder like the search and create-album ones; only the action id differs.
   */
  public static class ActionLibraryFragmentToAlbumInfoFragment implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLibraryFragmentToAlbumInfoFragment(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    @NonNull
    public ActionLibraryFragmentToAlbumInfoFragment setAlbumId(@NonNull String albumId) {
      if(albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_libraryFragment_to_albumInfoFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The result is empty only if albumId were absent, which the constructor rules out.
      Bundle __outArguments = new Bundle();
      if(this.arguments.containsKey("albumId")) {
        String albumId = (String) this.arguments.get("albumId");
        __outArguments.putString("albumId", albumId);
      }
      return __outArguments;
    }

    @NonNull
    public String getAlbumId() {
      return (String) this.arguments.get("albumId");
    }

    @Override
    public boolean equals(Object object) {
      if(this == object) {
          return true;
      }
      if(object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLibraryFragmentToAlbumInfoFragment that = (ActionLibraryFragmentToAlbumInfoFragment) object;
      if(this.arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
          return false;
      }
      // String.equals on albumId, reached only once both holders agree on whether the key is
      // present.
      if(getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
          return false;
      }
      if(getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // As in the other single-albumId holders, the result is 961 + 31h + a for albumId hash h and
      // action id a.
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output begins with this holder's class name, so log lines tell the routes apart even
      // when their albumIds match.
      return "ActionLibraryFragmentToAlbumInfoFragment(actionId=" + getActionId() + "){" + "albumId=" + getAlbumId() + "}";
    }
  }
}
