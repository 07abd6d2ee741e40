// Stand-in for the photo editor SDK's AlignableItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class AlignableItem extends ItemWithId {
  public AlignableItem(int id) {
    super(id);
  }

  protected AlignableItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<AlignableItem> CREATOR = new Parcelable.Creator<AlignableItem>() {
    @Override
    public AlignableItem createFromParcel(Parcel source) {
      return new AlignableItem(source);
    }

    @Override
    public AlignableItem[] newArray(int size) {
      return new AlignableItem[size];
    }
  };
}
