// Stand-in for the photo editor SDK's list item base (the SDK is not served): written from its
// callers in src/main/java/ly/img, whose view holders bind every item as a BaseColorItem. An item has an identifier (the asset or tool it stands for), a
// name (a string resource or text), an optional thumbnail, and the layout and view holder that
// show it in a DataSourceListAdapter.
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.bellazo.android.R;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ItemConfig;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;
import ly.img.android.pesdk.utils.ConfigMap;

public abstract class BaseColorItem implements AdapterItem, Parcelable {
  protected String identifier;
  protected String name;
  protected int nameRes;
  protected ImageSource thumbnailSource;
  private boolean selected;

  protected BaseColorItem() {
  }

  public BaseColorItem(String name) {
    this.name = name;
    this.identifier = name;
  }

  /** An item named by a string resource. */
  public BaseColorItem(int nameRes) {
    this.nameRes = nameRes;
  }

  public BaseColorItem(String identifier, int nameRes) {
    this.identifier = identifier;
    this.nameRes = nameRes;
  }

  public BaseColorItem(String identifier, int nameRes, ImageSource thumbnailSource) {
    this(identifier, nameRes);
    this.thumbnailSource = thumbnailSource;
  }

  public BaseColorItem(String name, String identifier) {
    this.name = name;
    this.identifier = identifier;
  }

  public BaseColorItem(String identifier, String name, ImageSource thumbnailSource) {
    this.identifier = identifier;
    this.name = name;
    this.thumbnailSource = thumbnailSource;
  }

  protected BaseColorItem(Parcel in) {
    identifier = in.readString();
    name = in.readString();
    nameRes = in.readInt();
    thumbnailSource = in.readParcelable(ImageSource.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(identifier);
    dest.writeString(name);
    dest.writeInt(nameRes);
    dest.writeParcelable(thumbnailSource, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getIdentifier() {
    return identifier;
  }

  public String getId() {
    return identifier;
  }

  public String getName() {
    if (name == null && nameRes != 0) {
      name = PESDK.getResources().getString(nameRes);
    }
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ImageSource getThumbnailSource() {
    return thumbnailSource;
  }

  public void setThumbnailSource(ImageSource thumbnailSource) {
    this.thumbnailSource = thumbnailSource;
  }

  public boolean hasStaticThumbnail() {
    return true;
  }

  public Bitmap getThumbnailBitmap() {
    return getThumbnailBitmap(64);
  }

  public Bitmap getThumbnailBitmap(int shortSideInPixel) {
    return thumbnailSource != null ? thumbnailSource.getBitmap() : null;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /** The asset or config that this item stands for, looked up by its identifier. */
  @SuppressWarnings("unchecked")
  public <T> T getConfig(ConfigMap configMap) {
    return configMap == null ? null : (T) configMap.get(getIdentifier());
  }

  public <T extends ly.img.android.pesdk.backend.model.config.AbstractAsset> T getData(ConfigMap<T> configMap) {
    return configMap == null ? null : configMap.get(getIdentifier());
  }

  public <T> T resolveData(ConfigMap configMap) {
    return getConfig(configMap);
  }

  public <T> T findConfig(ConfigMap configMap) {
    return getConfig(configMap);
  }

  public <T> T getConfigValue(ConfigMap configMap) {
    return getConfig(configMap);
  }

  public ItemConfig buildConfig(ConfigMap configMap) {
    return getConfig(configMap);
  }

  /** Called when the item's view is bound. */
  public void onBind(View view) {
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_default;
  }

  @Override
  public Class getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
