// Stand-in for the photo editor SDK's SpaceItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class SpaceItem extends ItemWithId {
  private int size;

  public SpaceItem(int id, int size) {
    super(id);
    this.size = size;
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  protected SpaceItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<SpaceItem> CREATOR = new Parcelable.Creator<SpaceItem>() {
    @Override
    public SpaceItem createFromParcel(Parcel source) {
      return new SpaceItem(source);
    }

    @Override
    public SpaceItem[] newArray(int size) {
      return new SpaceItem[size];
    }
  };
}
