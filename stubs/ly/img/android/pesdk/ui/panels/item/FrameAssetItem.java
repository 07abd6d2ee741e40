// Stand-in for the photo editor SDK's FrameAssetItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class FrameAssetItem extends PanelItem {
  public FrameAssetItem(String id, int nameRes, ImageSource thumbnail) {
    super(id, nameRes, thumbnail);
  }

  protected FrameAssetItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<FrameAssetItem> CREATOR = new Parcelable.Creator<FrameAssetItem>() {
    @Override
    public FrameAssetItem createFromParcel(Parcel source) {
      return new FrameAssetItem(source);
    }

    @Override
    public FrameAssetItem[] newArray(int size) {
      return new FrameAssetItem[size];
    }
  };
}
