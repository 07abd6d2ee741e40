// Stand-in for the photo editor SDK's colour config (the SDK is not served): one ARGB colour.
// Written from its callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorConfig implements Parcelable {
  private int color;

  public ColorConfig(int color) {
    this.color = color;
  }

  protected ColorConfig(Parcel in) {
    color = in.readInt();
  }

  public int getColorValue() {
    return color;
  }

  public int colorValue() {
    return getColorValue();
  }

  public int getValue() {
    return getColorValue();
  }

  public int getColor() {
    return getColorValue();
  }

  public int toArgb() {
    return getColorValue();
  }

  public void setColorValue(int color) {
    this.color = color;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((ColorConfig) o).getColorValue() == getColorValue();
  }

  @Override
  public int hashCode() {
    return getColorValue();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(color);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ColorConfig> CREATOR = new Creator<ColorConfig>() {
    @Override
    public ColorConfig createFromParcel(Parcel source) {
      return new ColorConfig(source);
    }

    @Override
    public ColorConfig[] newArray(int size) {
      return new ColorConfig[size];
    }
  };
}
