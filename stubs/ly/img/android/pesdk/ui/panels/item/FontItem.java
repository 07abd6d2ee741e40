// Stand-in for the photo editor SDK's FontItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class FontItem extends PanelItem {
  public FontItem(String id, String name) {
    super(id, name, (ImageSource) null);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_font;
  }

  @Override
  public Class getViewHolderClass() {
    return ly.img.android.pesdk.ui.viewholder.FontViewHolder.class;
  }

  protected FontItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<FontItem> CREATOR = new Parcelable.Creator<FontItem>() {
    @Override
    public FontItem createFromParcel(Parcel source) {
      return new FontItem(source);
    }

    @Override
    public FontItem[] newArray(int size) {
      return new FontItem[size];
    }
  };
}
