// Stand-in for the photo editor SDK's UiConfigOverlay (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;

import com.bellazo.android.R;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ColorConfig;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.*;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.utils.FilterList;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class UiConfigOverlay extends ImglySettings {
  public UiConfigOverlay() {
    super(null);
  }

  protected UiConfigOverlay(Parcel parcel) {
    super(parcel);
  }

  public DataSourceIdItemList getOverlayList() {
    DataSourceIdItemList list = getValue("overlayList", (DataSourceIdItemList) null);
    if (list == null) {
      list = new DataSourceIdItemList();
      list.add(new OverlayItem("imgly_overlay_none", R.string.pesdk_overlay_asset_none, ImageSource.create(R.drawable.imgly_filter_preview_photo)));
      values.put("overlayList", list);
    }
    return list;
  }

  public void setOverlayList(java.util.List<?> list) {
    getOverlayList().setItems(list);
  }

  public DataSourceArrayList<BlendModeItem> getBlendModeList() {
    DataSourceArrayList<BlendModeItem> list = getValue("blendModeList", (DataSourceArrayList<BlendModeItem>) null);
    if (list == null) {
      list = new DataSourceArrayList<>();
      for (BlendMode mode : BlendMode.values()) list.add(new BlendModeItem(0, mode));
      values.put("blendModeList", list);
    }
    return list;
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }

  public static final Creator<UiConfigOverlay> CREATOR = new Creator<UiConfigOverlay>() {
    @Override
    public UiConfigOverlay createFromParcel(Parcel source) {
      return new UiConfigOverlay(source);
    }

    @Override
    public UiConfigOverlay[] newArray(int size) {
      return new UiConfigOverlay[size];
    }
  };
}
