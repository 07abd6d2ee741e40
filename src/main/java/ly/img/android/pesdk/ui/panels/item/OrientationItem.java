/*
 * Builds an orientation item from an id in 0 to 5, taking its name and icon from two static
 * lookups before the superclass receives them. Any other id throws in getNameRes, which runs
 * before getImageRes. Parceling adds nothing beyond ItemWithId.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;

/**
 * This Item should represent a orientation
 */
public class OrientationItem extends ItemWithId {

  public OrientationItem(int identifier) {
    super(identifier, getNameRes(identifier), ly.img.android.pesdk.backend.decoder.ImageSource.create(getImageRes(identifier)));
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_orientationItemLayout;
  }

  static int getNameRes(int identifier) {
    switch (identifier) {
      case 0:
        return R.string.imgly_orientation0Name;
      case 1:
        return R.string.imgly_orientation1Name;
      case 2:
        return R.string.imgly_orientation2Name;
      case 3:
        // Ids 3 and 4 reuse the option name strings rather than orientation-specific ones.
        return R.string.imgly_option9Name;
      case 4:
        return R.string.imgly_option8Name;
      case 5:
        return R.string.imgly_orientation5Name;
      default:
        throw new RuntimeException();
    }
  }

  protected static int getImageRes(int identifier) {
    switch (identifier) {
      case 0:
        // Id 0 uses the toggle-off image, the same one ToggleImageItem shows while alternate is
        // false.
        return R.drawable.imgly_toggleOffImage;
      case 2:
        return R.drawable.imgly_option7Icon;
      case 5:
        return R.drawable.imgly_orientation5Icon;
      default:
        // Ids 1, 3 and 4 fall through to this icon, so, unlike the name lookup, this one never
        // throws.
        return R.drawable.imgly_option6Icon;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected OrientationItem(Parcel in) {
    super(in);
  }

  public static final Creator<OrientationItem> CREATOR = new Creator<OrientationItem>() {
    @Override
    public OrientationItem createFromParcel(Parcel source) {
      return new OrientationItem(source);
    }

    @Override
    public OrientationItem[] newArray(int size) {
      return new OrientationItem[size];
    }
  };
}
