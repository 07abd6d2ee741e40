/*
 * A fixed crop entry with a preset name, a string resource identifier and a reset icon that,
 * unlike other crop items, reports itself as not selectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;

public class CropResetItem extends CropItem {

  public CropResetItem() {
    // The string resource id doubles as the item identifier.
    super("imgly_crop_reset", R.string.imgly_cropReset, ly.img.android.pesdk.backend.decoder.ImageSource.create(R.drawable.imgly_cropResetIcon));
  }

  @Override
  public boolean isSelectable() {
    // Overrides CropItem, which returns true.
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected CropResetItem(Parcel in) {
    super(in);
  }

  public static final Creator<CropResetItem> CREATOR = new Creator<CropResetItem>() {
    @Override
    public CropResetItem createFromParcel(Parcel source) {
      return new CropResetItem(source);
    }

    @Override
    public CropResetItem[] newArray(int size) {
      return new CropResetItem[size];
    }
  };
}
