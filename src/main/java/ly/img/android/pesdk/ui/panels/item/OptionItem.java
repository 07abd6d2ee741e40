/*
 * Maps a numeric option id to a name string and an icon drawable, and builds an option button item
 * from them. The two static lookups run in the constructor before the superclass receives the
 * values, so an id that either lookup lacks throws during construction. The thumbnail is marked
 * static because the id alone fixes it.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents a Item that can represent on the UI
 * a option button
 */
public class OptionItem extends ItemWithId {

  public OptionItem(int identifier) {
    // Arguments are evaluated left to right, so getNameRes runs first: 15 fails there, while 0, 8
    // and 9 pass it and then fail in getImageRes. Usable ids are 1 to 7, 10 to 14 and 16.
    super(identifier, getNameRes(identifier), ly.img.android.pesdk.backend.decoder.ImageSource.create(getImageRes(identifier)));
  }

  @Override
  public boolean isSelectable() {
    // Only these option ids can be selected
    switch (identifier) {
      case 10:
      case 11:
      case 12:
      case 13:
        return true;
      default:
        return false;
    }
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_optionItemLayout;
  }

  @Override
  public boolean hasStaticThumbnail() {
    return true;
  }

  public static int getNameRes(int identifier) {
    switch (identifier) {
      case 0:
        return R.string.imgly_option0Name;
      case 1:
      // Ids 1 and 2 share the same name, and they also share the same icon below.
      case 2:
        return R.string.imgly_option1Name;
      case 3:
        return R.string.imgly_option3Name;
      case 4:
        return R.string.imgly_option4Name;
      case 5:
        return R.string.imgly_option5Name;
      case 6:
        return R.string.imgly_option6Name;
      case 7:
        return R.string.imgly_option7Name;
      case 8:
        return R.string.imgly_option8Name;
      case 9:
        return R.string.imgly_option9Name;
      case 10:
        return R.string.imgly_option10Name;
      case 11:
        return R.string.imgly_option11Name;
      case 12:
        return R.string.imgly_option12Name;
      case 13:
        return R.string.imgly_option13Name;
      case 14:
        return R.string.imgly_option14Name;
      case 16:
        return R.string.imgly_option16Name;
      default:
        // Also reached for 15, for anything above 16 and for negative ids.
        throw new RuntimeException("Option not supported id:" + identifier);
    }
  }

  public static int getImageRes(int identifier) {
    switch (identifier) {
      case 1:
      case 2:
        return R.drawable.imgly_option1Icon;
      case 3:
        return R.drawable.imgly_option3Icon;
      case 4:
        return R.drawable.imgly_option4Icon;
      case 5:
        return R.drawable.imgly_option5Icon;
      case 6:
        return R.drawable.imgly_option6Icon;
      case 7:
        return R.drawable.imgly_option7Icon;
      case 10:
        return R.drawable.imgly_option10Icon;
      case 11:
        return R.drawable.imgly_option11Icon;
      case 12:
        return R.drawable.imgly_option12Icon;
      case 13:
        return R.drawable.imgly_option13Icon;
      case 14:
        return R.drawable.imgly_option14Icon;
      case 16:
        return R.drawable.imgly_option16Icon;
      default:
        // Reached for 0, 8 and 9 even though getNameRes accepts them.
        throw new RuntimeException("Option not supported");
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

  protected OptionItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<OptionItem> CREATOR = new Parcelable.Creator<OptionItem>() {
    @Override
    public OptionItem createFromParcel(Parcel source) {
      return new OptionItem(source);
    }

    @Override
    public OptionItem[] newArray(int size) {
      return new OptionItem[size];
    }
  };
}
