// Stand-in for the photo editor SDK's UiConfigAspect (the SDK is not served): written from its callers in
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

public class UiConfigAspect extends ImglySettings {
  public UiConfigAspect() {
    super(null);
  }

  protected UiConfigAspect(Parcel parcel) {
    super(parcel);
  }

  public DataSourceIdItemList getAspectList() {
    DataSourceIdItemList list = getValue("aspectList", (DataSourceIdItemList) null);
    if (list == null) {
      list = new DataSourceIdItemList();
      list.add(new CropResetItem());
      list.add(new CropItem("imgly_crop_free", R.string.pesdk_transform_button_freeCrop));
      list.add(new CropItem("imgly_crop_1_1", R.string.pesdk_transform_button_squareCrop));
      list.add(new CropItem("imgly_crop_4_3", 0));
      list.add(new CropItem("imgly_crop_16_9", 0));
      values.put("aspectList", list);
    }
    return list;
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }

  public static final Creator<UiConfigAspect> CREATOR = new Creator<UiConfigAspect>() {
    @Override
    public UiConfigAspect createFromParcel(Parcel source) {
      return new UiConfigAspect(source);
    }

    @Override
    public UiConfigAspect[] newArray(int size) {
      return new UiConfigAspect[size];
    }
  };
}
