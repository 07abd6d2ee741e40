// Stand-in for the photo editor SDK's SectionHeaderItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class SectionHeaderItem extends PanelItem {
  public SectionHeaderItem(String name) {
    super(name);
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  protected SectionHeaderItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<SectionHeaderItem> CREATOR = new Parcelable.Creator<SectionHeaderItem>() {
    @Override
    public SectionHeaderItem createFromParcel(Parcel source) {
      return new SectionHeaderItem(source);
    }

    @Override
    public SectionHeaderItem[] newArray(int size) {
      return new SectionHeaderItem[size];
    }
  };
}
