// Stand-in for the photo editor SDK's CategoryItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class CategoryItem extends PanelItem {
  private final ArrayList<PanelItem> items = new ArrayList<>();

  public CategoryItem(String id, int nameRes, ImageSource thumbnail, List<? extends PanelItem> items) {
    super(id, nameRes, thumbnail);
    if (items != null) this.items.addAll(items);
  }

  public ArrayList<PanelItem> getItems() {
    return items;
  }

  public int getItemCount() {
    return items.size();
  }

  protected CategoryItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
    @Override
    public CategoryItem createFromParcel(Parcel source) {
      return new CategoryItem(source);
    }

    @Override
    public CategoryItem[] newArray(int size) {
      return new CategoryItem[size];
    }
  };
}
