/*
 * A selectable panel item for a crop choice, shown through CropViewHolder, whose display name can
 * be derived from its configuration. When no name was given, getDisplayName looks up the item's
 * config in a ConfigMap and stores an aspect label as the name. Parceling adds nothing beyond the
 * superclass state.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.ui.viewholder.CropViewHolder;

public class CropItem extends PanelItem {
  public CropItem(String name) {
    super(name);
  }

  public CropItem(String name, int identifier) {
    super(name, identifier);
  }

  public CropItem(String name, int identifier, ly.img.android.pesdk.backend.decoder.ImageSource imageSource) {
    super(name, identifier, imageSource);
  }

  public CropItem(String name, String debugID) {
    super(name, debugID);
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_cropItemLayout;
  }

  @Override
  public Class getViewHolderClass() {
    return CropViewHolder.class;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected CropItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<CropItem> CREATOR = new Parcelable.Creator<CropItem>() {
    @Override
    public CropItem createFromParcel(Parcel source) {
      return new CropItem(source);
    }

    @Override
    public CropItem[] newArray(int size) {
      return new CropItem[size];
    }
  };

  public String getDisplayName(ly.img.android.pesdk.utils.ConfigMap configMap) {

    // The label is computed once: setName stores it, so later calls skip the lookup.
    if (getName() == null) {

      // The config must be a NamedOption or null; any other type throws ClassCastException.
      ly.img.android.pesdk.backend.model.config.NamedOption option = (ly.img.android.pesdk.backend.model.config.NamedOption) getConfig(configMap);

      if (option != null) {
        // For an aspect width of 16 and a height of 9, the name becomes "16 : 9".
        setName(option.getAspectWidth() + " : " + option.getAspectHeight());
      }
    }

    // Still null when no name was set and no config was found.
    return super.getName();
  }
}
