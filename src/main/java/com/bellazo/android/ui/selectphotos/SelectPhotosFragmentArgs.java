/*
 * Holds the two required arguments of the select-photos screen, albumId and listItemType, in a map
 * keyed by argument name, and converts them to and from a Bundle. fromBundle is the strict path:
 * it throws if either key is missing or null, so getters on its result never return null. Builder
 * produces new instances from scratch or from an existing one and rejects null on every setter,
 * while equals, hashCode and toString compare and print the two values.
 */
package com.bellazo.android.ui.selectphotos;

import android.os.Bundle;
import android.os.Parcelable;

import com.bellazo.android.ui.album.ListItemType;

import java.io.Serializable;
import java.util.HashMap;

public class SelectPhotosFragmentArgs {
  /**
   * Raw map of argument name to value; a key being absent is distinct from its value being null,
   * and equals checks the two separately.
   */
  private final HashMap arguments = new HashMap();

  private SelectPhotosFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SelectPhotosFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static SelectPhotosFragmentArgs fromBundle(Bundle bundle) {
    SelectPhotosFragmentArgs __result = new SelectPhotosFragmentArgs();
    // Bundle unmarshalling needs the app's class loader to rebuild a ListItemType stored as
    // Parcelable or Serializable.
    bundle.setClassLoader(SelectPhotosFragmentArgs.class.getClassLoader());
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
    if (bundle.containsKey("listItemType")) {
      // The value can only have been stored through one of these two interfaces; any other type is
      // refused outright.
      if (Parcelable.class.isAssignableFrom(ListItemType.class)
          || Serializable.class.isAssignableFrom(ListItemType.class)) {
        // Read untyped and then cast, which works whichever of the two ways the value was stored.
        ListItemType listItemType = (ListItemType) bundle.get("listItemType");
        if (listItemType == null) {
          throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("listItemType", listItemType);
      } else {
        throw new UnsupportedOperationException(ListItemType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"listItemType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public String getAlbumId() {
    return (String) arguments.get("albumId");
  }

  @SuppressWarnings("unchecked")
  public ListItemType getListItemType() {
    return (ListItemType) arguments.get("listItemType");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("albumId")) {
      String albumId = (String) arguments.get("albumId");
      __result.putString("albumId", albumId);
    }
    if (arguments.containsKey("listItemType")) {
      ListItemType listItemType = (ListItemType) arguments.get("listItemType");
      // Parcelable wins when the type implements both; a null value also takes this branch, since
      // casting null to Parcelable succeeds.
      if (Parcelable.class.isAssignableFrom(ListItemType.class) || listItemType == null) {
        __result.putParcelable("listItemType", Parcelable.class.cast(listItemType));
      } else if (Serializable.class.isAssignableFrom(ListItemType.class)) {
        __result.putSerializable("listItemType", Serializable.class.cast(listItemType));
      } else {
        throw new UnsupportedOperationException(ListItemType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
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
    SelectPhotosFragmentArgs that = (SelectPhotosFragmentArgs) object;
    // Both key presence and value must match; instances from fromBundle or Builder always contain
    // both keys.
    if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
      return false;
    }
    if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
      return false;
    }
    if (arguments.containsKey("listItemType") != that.arguments.containsKey("listItemType")) {
      return false;
    }
    if (getListItemType() != null ? !getListItemType().equals(that.getListItemType()) : that.getListItemType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Standard 31-multiplier combination of both values, with null counting as 0, so equal
    // instances hash alike.
    result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
    result = 31 * result + (getListItemType() != null ? getListItemType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectPhotosFragmentArgs{"
        + "albumId=" + getAlbumId()
        + ", listItemType=" + getListItemType()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SelectPhotosFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String albumId, ListItemType listItemType) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (listItemType == null) {
        throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listItemType", listItemType);
    }

    public SelectPhotosFragmentArgs build() {
      // The built instance copies the map, so later setter calls on this builder do not change it.
      SelectPhotosFragmentArgs result = new SelectPhotosFragmentArgs(arguments);
      return result;
    }

    public Builder setAlbumId(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    public Builder setListItemType(ListItemType listItemType) {
      if (listItemType == null) {
        throw new IllegalArgumentException("Argument \"listItemType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("listItemType", listItemType);
      return this;
    }

    public String getAlbumId() {
      return (String) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    public ListItemType getListItemType() {
      return (ListItemType) arguments.get("listItemType");
    }
  }
}
