// Stand-in for the photo editor SDK's FocusItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class FocusItem extends ItemWithId {
  public FocusItem(int id) {
    super(id);
  }

  protected FocusItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<FocusItem> CREATOR = new Parcelable.Creator<FocusItem>() {
    @Override
    public FocusItem createFromParcel(Parcel source) {
      return new FocusItem(source);
    }

    @Override
    public FocusItem[] newArray(int size) {
      return new FocusItem[size];
    }
  };
}
