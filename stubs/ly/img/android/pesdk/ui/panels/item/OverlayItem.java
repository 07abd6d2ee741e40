// Stand-in for the photo editor SDK's OverlayItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class OverlayItem extends PanelItem {
  public OverlayItem(String id, int nameRes, ImageSource thumbnail) {
    super(id, nameRes, thumbnail);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_overlay;
  }

  @Override
  public Class getViewHolderClass() {
    return ly.img.android.pesdk.ui.viewholder.OverlayViewHolder.class;
  }

  protected OverlayItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<OverlayItem> CREATOR = new Parcelable.Creator<OverlayItem>() {
    @Override
    public OverlayItem createFromParcel(Parcel source) {
      return new OverlayItem(source);
    }

    @Override
    public OverlayItem[] newArray(int size) {
      return new OverlayItem[size];
    }
  };
}
