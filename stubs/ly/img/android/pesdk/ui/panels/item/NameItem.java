// Stand-in for the photo editor SDK's NameItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class NameItem extends ItemWithId {
  public NameItem(int id) {
    super(id);
  }

  protected NameItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<NameItem> CREATOR = new Parcelable.Creator<NameItem>() {
    @Override
    public NameItem createFromParcel(Parcel source) {
      return new NameItem(source);
    }

    @Override
    public NameItem[] newArray(int size) {
      return new NameItem[size];
    }
  };
}
