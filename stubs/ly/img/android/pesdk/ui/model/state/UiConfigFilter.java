// Stand-in for the photo editor SDK's UiConfigFilter (the SDK is not served): written from its callers in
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

public class UiConfigFilter extends ImglySettings {
  public UiConfigFilter() {
    super(null);
  }

  protected UiConfigFilter(Parcel parcel) {
    super(parcel);
  }

  /** The filters and folders of the filter tool. */
  public FilterList getFilterList() {
    return getValue("filterList", new FilterList(java.util.Collections.singletonList(
        new FilterItem("imgly_filter_none", R.string.pesdk_filter_asset_none))));
  }

  public FilterList getFilters() {
    return getFilterList();
  }

  public void setFilterList(java.util.List<?> list) {
    getFilterList().setItems(list);
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }

  public static final Creator<UiConfigFilter> CREATOR = new Creator<UiConfigFilter>() {
    @Override
    public UiConfigFilter createFromParcel(Parcel source) {
      return new UiConfigFilter(source);
    }

    @Override
    public UiConfigFilter[] newArray(int size) {
      return new UiConfigFilter[size];
    }
  };
}
