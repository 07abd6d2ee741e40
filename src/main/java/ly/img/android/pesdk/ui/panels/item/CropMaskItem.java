/*
 * A CropItem drawn with its own layout and CropMaskViewHolder. Its only declared constructor
 * rebuilds it from a parcel, so instances come through CREATOR or through subclasses.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder;

public class CropMaskItem extends CropItem {
  @Override
  public int getLayout() {
    return R.layout.imgly_cropMaskItemLayout;
  }

  @Override
  public Class getViewHolderClass() {
    return CropMaskViewHolder.class;
  }

  protected CropMaskItem(Parcel in) {
    super(in);
  }

  /**
   * Needed so that unparceling yields this type instead of CropItem.
   */
  public static final Parcelable.Creator<CropMaskItem> CREATOR = new Parcelable.Creator<CropMaskItem>() {
    @Override
    public CropMaskItem createFromParcel(Parcel source) {
      return new CropMaskItem(source);
    }

    @Override
    public CropMaskItem[] newArray(int size) {
      return new CropMaskItem[size];
    }
  };
}
