// Stand-in for the photo editor SDK's FilterItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class FilterItem extends PanelItem {
  public FilterItem(String id, int nameRes) {
    super(id, nameRes);
  }

  public FilterItem(String id, String name) {
    super(id, name, (ImageSource) null);
  }

  protected FilterItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
    @Override
    public FilterItem createFromParcel(Parcel source) {
      return new FilterItem(source);
    }

    @Override
    public FilterItem[] newArray(int size) {
      return new FilterItem[size];
    }
  };
}
