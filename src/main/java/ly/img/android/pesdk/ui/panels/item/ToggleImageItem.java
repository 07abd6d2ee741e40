/*
 * An orientation item whose thumbnail flips between an on image and an off image according to a
 * boolean flag. Both image sources are created per instance as field initializers, and both
 * getThumbnailBitmap overloads return the one getImage picks. The identifier still goes through
 * OrientationItem, so it must be 0 to 5.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This Item toggles between two different drawable-images
 */
public class ToggleImageItem extends OrientationItem {

  private ly.img.android.pesdk.backend.decoder.ImageSource imageOn = ly.img.android.pesdk.backend.decoder.ImageSource.create(R.drawable.imgly_toggleOnImage);
  private ly.img.android.pesdk.backend.decoder.ImageSource imageOff = ly.img.android.pesdk.backend.decoder.ImageSource.create(R.drawable.imgly_toggleOffImage);

  /**
   * Not parceled: a restored item starts with false and shows imageOff.
   */
  private boolean alternate = false;

  public ToggleImageItem(int identifier) {
    super(identifier);
  }

  @Override
  public Bitmap getThumbnailBitmap() {
    // The overload below ignores its size argument, so 0 is passed.
    return getThumbnailBitmap(0);
  }

  @Override
  public Bitmap getThumbnailBitmap(int shortSideInPixel) {
    return getImage().getBitmap();
  }

  @Override
  public boolean hasStaticThumbnail() {
    // Returns false because setAlternate swaps the returned image.
    return false;
  }

  /**
   * Returns the current active image
   */
  public ly.img.android.pesdk.backend.decoder.ImageSource getImage() {
    return alternate ? imageOn : imageOff;
  }

  /**
   * Defines which Image is the One that should be used.
   * false is for imageOff; true is for imageOn;
   *
   * @param alternate whether imageOn is used
   */
  public void setAlternate(boolean alternate) {
    this.alternate = alternate;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected ToggleImageItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<ToggleImageItem> CREATOR = new Parcelable.Creator<ToggleImageItem>() {
    @Override
    public ToggleImageItem createFromParcel(Parcel source) {
      return new ToggleImageItem(source);
    }

    @Override
    public ToggleImageItem[] newArray(int size) {
      return new ToggleImageItem[size];
    }
  };
}
