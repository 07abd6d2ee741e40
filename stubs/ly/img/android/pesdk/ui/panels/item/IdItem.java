// Stand-in for the photo editor SDK's IdItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class IdItem extends PanelItem {
  public IdItem(String id, int nameRes, ImageSource icon) {
    super(id, nameRes, icon);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_tool;
  }

  protected IdItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<IdItem> CREATOR = new Parcelable.Creator<IdItem>() {
    @Override
    public IdItem createFromParcel(Parcel source) {
      return new IdItem(source);
    }

    @Override
    public IdItem[] newArray(int size) {
      return new IdItem[size];
    }
  };
}
