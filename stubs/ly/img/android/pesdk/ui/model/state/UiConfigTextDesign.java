// Stand-in for the photo editor SDK's UiConfigTextDesign (the SDK is not served): written from its callers in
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

public class UiConfigTextDesign extends ImglySettings {
  public UiConfigTextDesign() {
    super(null);
  }

  protected UiConfigTextDesign(Parcel parcel) {
    super(parcel);
  }

  public ArrayList<ColorItem> getColorList() {
    ArrayList<ColorItem> list = getValue("colorList", (ArrayList<ColorItem>) null);
    if (list == null) {
      list = new DataSourceArrayList<>();
      list.add(new ColorItem(R.string.pesdk_common_title_whiteColor, new ColorConfig(0xFFFFFFFF)));
      list.add(new ColorItem(R.string.pesdk_common_title_blackColor, new ColorConfig(0xFF000000)));
      list.add(new ColorItem(R.string.pesdk_common_title_redColor, new ColorConfig(0xFFE75050)));
      values.put("colorList", list);
    }
    return list;
  }

  public FilterList getTextDesignList() {
    FilterList list = getValue("textDesignList", (FilterList) null);
    if (list == null) {
      list = new FilterList(java.util.Collections.singletonList(
          new TextDesignItem("imgly_text_design_blocks", R.string.pesdk_textDesign_title_name, null)));
      values.put("textDesignList", list);
    }
    return list;
  }

  public ArrayList getQuickOptionList() {
    return getValue("quickOptionList", new DataSourceArrayList<Object>());
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }

  public static final Creator<UiConfigTextDesign> CREATOR = new Creator<UiConfigTextDesign>() {
    @Override
    public UiConfigTextDesign createFromParcel(Parcel source) {
      return new UiConfigTextDesign(source);
    }

    @Override
    public UiConfigTextDesign[] newArray(int size) {
      return new UiConfigTextDesign[size];
    }
  };
}
