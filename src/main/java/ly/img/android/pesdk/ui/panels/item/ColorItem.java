/*
 * A selectable panel item holding a ColorConfig, drawn through ColorViewHolder with a thumbnail
 * made from that color. Equality and hash code come from the color alone, so two items with
 * different names but the same color are equal. The color is parceled after the superclass state
 * through getColor(), which lets subclasses decide what is written.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

/**
 * A Item with a color
 */
public class ColorItem extends BaseColorItem {

  private ly.img.android.pesdk.backend.model.config.ColorConfig color;

  public ColorItem(String name, ly.img.android.pesdk.backend.model.config.ColorConfig color) {
    super(name);
    this.color = color;
  }

  public ColorItem(int identifier, ly.img.android.pesdk.backend.model.config.ColorConfig color) {
    super(identifier);
    this.color = color;
  }

  /**
   * The color
   */
  public ly.img.android.pesdk.backend.model.config.ColorConfig getColor() {
    return color;
  }

  @Override
  public boolean equals(Object o) {
    // instanceof lets subclass instances compare equal when their colors match; color must be
    // non-null or this throws.
    return o instanceof ColorItem && color.equals(((ColorItem)o).color);
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public boolean hasStaticThumbnail() {
    return false;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_colorItemLayout;
  }

  @Override
  public Bitmap getThumbnailBitmap() {
    // Passes a nominal size, since the overload below ignores it.
    return getThumbnailBitmap(1);
  }

  @Override
  public Bitmap getThumbnailBitmap(int shortSideInPixel) {
    // Builds a 1x1 ARGB_8888 bitmap whose pixel is the color value, whatever shortSideInPixel is.
    return Bitmap.createBitmap(new int[]{color.getColorValue(), color.getColorValue()}, 1, 1, Bitmap.Config.ARGB_8888);
  }

  @Override
  public Class getViewHolderClass() {
    return ColorViewHolder.class;
  }

  @Override
  public int hashCode() {
    // Hashes only the color, which keeps it consistent with equals.
    return color.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Goes through getColor() rather than the field, so an override in a subclass decides which
    // color is stored.
    dest.writeParcelable(this.getColor(), flags);
  }

  protected ColorItem(Parcel in) {
    super(in);
    // Reads with ColorConfig's class loader; the parcel must hold what writeToParcel wrote after
    // the superclass data.
    this.color = in.readParcelable(ly.img.android.pesdk.backend.model.config.ColorConfig.class.getClassLoader());
  }

  public static final Parcelable.Creator<ColorItem> CREATOR = new Parcelable.Creator<ColorItem>() {
    @Override
    public ColorItem createFromParcel(Parcel source) {
      return new ColorItem(source);
    }

    @Override
    public ColorItem[] newArray(int size) {
      return new ColorItem[size];
    }
  };
}
