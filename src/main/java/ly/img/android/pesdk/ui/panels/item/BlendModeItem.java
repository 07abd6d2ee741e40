/*
 * Wraps one blend mode as a selectable panel item shown through BlendModeViewHolder. The enum
 * constant's name becomes the item's name, and equality and hashing depend on the blend mode
 * alone. The mode travels through a parcel as its ordinal, with -1 standing for null.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.ui.viewholder.BlendModeViewHolder;

/**
 * Item that represents a BlendMode
 */
public class BlendModeItem extends PanelItem {

  protected ly.img.android.pesdk.backend.model.constant.BlendMode blendMode;

  public BlendModeItem(int identifier,  ly.img.android.pesdk.backend.model.constant.BlendMode blendMode) {
    // blendMode must be non-null here, because its name() supplies the item name.
    super(blendMode.name(), identifier);
    this.blendMode = blendMode;
  }

  @Override
  public Class getViewHolderClass() {
    return BlendModeViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_blendModeItemLayout;
  }

  /**
   * Returns the blendMode which belongs to this item
   */
  public ly.img.android.pesdk.backend.model.constant.BlendMode getBlendMode() {
    return blendMode;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    BlendModeItem that = (BlendModeItem)o;

    // Only the blend mode is compared, so name and identifier from the superclass are ignored. The
    // getClass check keeps subclass instances from being equal to this class.
    return blendMode == that.blendMode;

  }

  @Override
  public int hashCode() {
    return blendMode != null ? blendMode.hashCode() : 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written after the superclass state, so the parcel constructor must read it in the same
    // order.
    dest.writeInt(this.blendMode == null ? -1 : this.blendMode.ordinal());
  }

  protected BlendModeItem(Parcel in) {
    super(in);
    int tmpBlendMode = in.readInt();
    // Ordinals depend on the enum's declaration order, so reordering its constants changes what a
    // parcel restores.
    this.blendMode = tmpBlendMode == -1 ? null : ly.img.android.pesdk.backend.model.constant.BlendMode.values()[tmpBlendMode];
  }

  public static final Parcelable.Creator<BlendModeItem> CREATOR = new Parcelable.Creator<BlendModeItem>() {
    @Override
    public BlendModeItem createFromParcel(Parcel source) {
      return new BlendModeItem(source);
    }

    @Override
    public BlendModeItem[] newArray(int size) {
      return new BlendModeItem[size];
    }
  };
}
