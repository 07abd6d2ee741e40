// Stand-in for the photo editor SDK's FolderItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class FolderItem extends PanelItem {
  private final ArrayList<PanelItem> items = new ArrayList<>();

  public FolderItem(String id, int nameRes, ImageSource thumbnail, List<? extends PanelItem> items) {
    super(id, nameRes, thumbnail);
    if (items != null) this.items.addAll(items);
  }

  public FolderItem(String id, String name, ImageSource thumbnail, List<? extends PanelItem> items) {
    super(id, name, thumbnail);
    if (items != null) this.items.addAll(items);
  }

  public ArrayList<PanelItem> getItems() {
    return items;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_folder;
  }

  @Override
  public Class getViewHolderClass() {
    return ly.img.android.pesdk.ui.viewholder.FolderViewHolder.class;
  }

  protected FolderItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<FolderItem> CREATOR = new Parcelable.Creator<FolderItem>() {
    @Override
    public FolderItem createFromParcel(Parcel source) {
      return new FolderItem(source);
    }

    @Override
    public FolderItem[] newArray(int size) {
      return new FolderItem[size];
    }
  };
}
