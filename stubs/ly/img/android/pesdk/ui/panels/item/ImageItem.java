// Stand-in for the photo editor SDK's ImageItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class ImageItem extends ItemWithId {
  private int layout = R.layout.imgly_list_item_option;

  public ImageItem(int id, int nameRes, ImageSource icon) {
    super(id, nameRes, icon);
  }

  public ImageItem(int id, int nameRes, ImageSource icon, boolean selectable, int layout) {
    super(id, nameRes, icon);
    this.layout = layout;
  }

  @Override
  public int getLayout() {
    return layout;
  }

  protected ImageItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
    @Override
    public ImageItem createFromParcel(Parcel source) {
      return new ImageItem(source);
    }

    @Override
    public ImageItem[] newArray(int size) {
      return new ImageItem[size];
    }
  };
}
