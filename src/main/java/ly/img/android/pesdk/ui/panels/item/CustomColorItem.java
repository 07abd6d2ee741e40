/*
 * A color item whose color value can be changed after creation, with an optional aspect ratio. It
 * stores a mutable CustomColor inside ColorItem and keeps a typed reference to that same object,
 * so setColorValue changes what getColor, equals and the thumbnail all see. Parceling reuses
 * ColorItem's format, which writes the CustomColor through getColor(). After ColorItem's parcel
 * constructor restores the color, the field initializer takes the typed reference from it.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

public class CustomColorItem extends ColorItem {

  /**
   * A ColorConfig whose value is a plain int set from outside; equality adds that value to the
   * superclass comparison.
   */
  public static class CustomColor extends ly.img.android.pesdk.backend.model.config.ColorConfig {

    public static final Parcelable.Creator<CustomColor> CREATOR = new Parcelable.Creator<CustomColor>() {
      @Override
      public CustomColor createFromParcel(Parcel source) {
        return new CustomColor(source);
      }

      @Override
      public CustomColor[] newArray(int size) {
        return new CustomColor[size];
      }
    };
    private int value;

    protected CustomColor(int identifier) {
      super(identifier);
    }

    @Override
    public int getColorValue() {
      return value;
    }

    public void setValue(int value) {
      this.value = value;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      if (!super.equals(o)) {
        return false;
      }

      CustomColor that = (CustomColor)o;

      return value == that.value;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // Written after the superclass fields, and the parcel constructor reads it in the same
      // order.
      dest.writeInt(value);
    }

    protected CustomColor(Parcel in) {
      super(in);
      value = in.readInt();
    }
  }
  // Set for every constructor, from the color the superclass holds
  private CustomColor customColor = (CustomColor)super.getColor();
  /**
   * -1 marks an unset ratio; hasRatio needs both values above zero.
   */
  private float ratioX = -1;
  private float ratioY = -1;

  /**
   * The initial CustomColor has identifier 0 and value 0 until setColorValue is called.
   */
  public CustomColorItem(int identifier) {
    super(identifier, new CustomColor(0));
  }

  @Override
  public Class getViewHolderClass() {
    return ColorViewHolder.class;
  }

  public void setColorValue(int value) {
    customColor.setValue(value);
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
  public ly.img.android.pesdk.backend.model.config.ColorConfig getColor() {
    return customColor;
  }

  @Override
  public Bitmap getThumbnailBitmap() {
    return getThumbnailBitmap(1);
  }

  @Override
  public Bitmap getThumbnailBitmap(int shortSideInPixel) {
    return Bitmap.createBitmap(new int[]{customColor.getColorValue(), customColor.getColorValue()}, 1, 1, Bitmap.Config.ARGB_8888);
  }

  public float getRatioX() {
    return ratioX;
  }

  public void setRatioX(float ratioX) {
    this.ratioX = ratioX;
  }

  public float getRatioY() {
    return ratioY;
  }

  public void setRatioY(float ratioY) {
    this.ratioY = ratioY;
  }

  public boolean hasRatio() {
    // For example, ratioX 4 and ratioY 3 give true, while setting only ratioX, or setting either
    // to 0, leaves it false.
    return ratioX > 0 && ratioY > 0;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_customColorItemLayout;
  }

  @Override
  public boolean equals(Object o) {
    // Compares only the custom colors, and CustomColor.equals also checks the value, so items
    // whose values differ are never equal.
    return o instanceof CustomColorItem && customColor.equals(((CustomColorItem)o).customColor);
  }

  @Override
  public int hashCode() {
    return customColor.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the superclass state is written, so the ratio fields come back as -1 after unparceling.
    super.writeToParcel(dest, flags);
  }

  protected CustomColorItem(Parcel in) {
    // The restored color must be a CustomColor, because the field initializer casts what ColorItem
    // read; any other ColorConfig type throws ClassCastException.
    super(in);
  }

  public static final Parcelable.Creator<CustomColorItem> CREATOR = new Parcelable.Creator<CustomColorItem>() {
    @Override
    public CustomColorItem createFromParcel(Parcel source) {
      return new CustomColorItem(source);
    }

    @Override
    public CustomColorItem[] newArray(int size) {
      return new CustomColorItem[size];
    }
  };
}
