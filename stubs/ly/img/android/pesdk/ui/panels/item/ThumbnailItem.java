// Stand-in for the photo editor SDK's ThumbnailItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class ThumbnailItem extends ItemWithId {
  public ThumbnailItem(int nameRes, int id) {
    super(id, nameRes, null);
  }

  protected ThumbnailItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<ThumbnailItem> CREATOR = new Parcelable.Creator<ThumbnailItem>() {
    @Override
    public ThumbnailItem createFromParcel(Parcel source) {
      return new ThumbnailItem(source);
    }

    @Override
    public ThumbnailItem[] newArray(int size) {
      return new ThumbnailItem[size];
    }
  };
}
