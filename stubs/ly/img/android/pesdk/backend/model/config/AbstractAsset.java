// Stand-in for the photo editor SDK's asset base (the SDK is not served): an asset (frame,
// overlay, font, sticker, filter, crop aspect ...) registered under an id in the AssetConfig.
// Written from its callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractAsset extends ItemConfig implements Parcelable {
  protected final String id;

  public AbstractAsset(String id) {
    this.id = id;
  }

  protected AbstractAsset(Parcel in) {
    id = in.readString();
  }

  @Override
  public String getId() {
    return id;
  }

  public String getIdentifier() {
    return id;
  }

  /** The class under which the asset is registered. */
  public Class<? extends AbstractAsset> getConfigType() {
    return getClass();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
