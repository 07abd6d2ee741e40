// Stand-in for the photo editor SDK's FontPreviewItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class FontPreviewItem extends PanelItem {
  public FontPreviewItem(String id, String name) {
    super(id, name, (ImageSource) null);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_font;
  }

  @Override
  public Class getViewHolderClass() {
    return ly.img.android.pesdk.ui.viewholder.FontPreviewViewHolder.class;
  }

  protected FontPreviewItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<FontPreviewItem> CREATOR = new Parcelable.Creator<FontPreviewItem>() {
    @Override
    public FontPreviewItem createFromParcel(Parcel source) {
      return new FontPreviewItem(source);
    }

    @Override
    public FontPreviewItem[] newArray(int size) {
      return new FontPreviewItem[size];
    }
  };
}
