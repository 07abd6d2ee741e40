// Stand-in for the photo editor SDK's SwitchItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class SwitchItem extends ItemWithId {
  public SwitchItem(int id, int drawableRes, boolean on) {
    super(id, 0, ImageSource.create(drawableRes));
    setChecked(on);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }

  protected SwitchItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<SwitchItem> CREATOR = new Parcelable.Creator<SwitchItem>() {
    @Override
    public SwitchItem createFromParcel(Parcel source) {
      return new SwitchItem(source);
    }

    @Override
    public SwitchItem[] newArray(int size) {
      return new SwitchItem[size];
    }
  };
}
