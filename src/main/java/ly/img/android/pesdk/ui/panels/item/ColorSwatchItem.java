/*
 * A ColorItem variant that keeps its parent's layout, view holder and parcel format unchanged, so
 * it differs from ColorItem only in its type. Because ColorItem.equals uses instanceof, a swatch
 * and a plain color item with the same color compare equal.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class ColorSwatchItem extends ColorItem {
  public ColorSwatchItem(String name, ly.img.android.pesdk.backend.model.config.ColorConfig color) {
    super(name, color);
  }

  public ColorSwatchItem(int identifier, ly.img.android.pesdk.backend.model.config.ColorConfig color) {
    super(identifier, color);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_colorItemLayout;
  }

  @Override
  public Class getViewHolderClass() {
    return ColorViewHolder.class;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected ColorSwatchItem(Parcel in) {
    super(in);
  }

  /**
   * A separate creator is needed so that unparceling yields a ColorSwatchItem rather than a
   * ColorItem.
   */
  public static final Creator<ColorSwatchItem> CREATOR = new Creator<ColorSwatchItem>() {
    @Override
    public ColorSwatchItem createFromParcel(Parcel source) {
      return new ColorSwatchItem(source);
    }

    @Override
    public ColorSwatchItem[] newArray(int size) {
      return new ColorSwatchItem[size];
    }
  };
}
