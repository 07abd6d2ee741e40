/*
 * Holds the search screen's navigation arguments: one required albumId string, kept in a map.
 * fromBundle reads and checks a Bundle, toBundle writes it back, and the Builder creates new
 * values or copies existing ones. A missing or null albumId is rejected with
 * IllegalArgumentException in fromBundle, in the Builder constructor and in the setter; equality
 * and hashing depend on albumId alone.
 */
package com.bellazo.android.ui.search;

import android.os.Bundle;

import java.util.HashMap;

public class SearchPhotosFragmentArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Both constructors are private, so instances come only from fromBundle or Builder.build.
   */
  private SearchPhotosFragmentArgs() {
  }

  private SearchPhotosFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SearchPhotosFragmentArgs fromBundle(Bundle bundle) {
    SearchPhotosFragmentArgs __result = new SearchPhotosFragmentArgs();
    // Set before any read so that values unparcel with this app's class loader.
    bundle.setClassLoader(SearchPhotosFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null both throw, each with its own message.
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getAlbumId() {
    return (String) arguments.get("albumId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // Instances from fromBundle or a Builder always carry albumId, so the bundle normally holds
    // it.
    if (arguments.containsKey("albumId")) {
      String albumId = (String) arguments.get("albumId");
      __outBundle.putString("albumId", albumId);
    }
    return __outBundle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchPhotosFragmentArgs that = (SearchPhotosFragmentArgs) object;
    if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
      return false;
    }
    if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only albumId feeds the hash: 31 * 1 plus its hash code, or 31 when it is null.
    result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchPhotosFragmentArgs{"
        + "albumId=" + getAlbumId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(SearchPhotosFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    public SearchPhotosFragmentArgs build() {
      // The constructor copies the builder's map, so later setter calls do not change args that
      // were already built.
      SearchPhotosFragmentArgs result = new SearchPhotosFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setAlbumId(String albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getAlbumId() {
      return (String) arguments.get("albumId");
    }
  }
}
