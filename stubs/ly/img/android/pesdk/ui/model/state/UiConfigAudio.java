// Stand-in for the photo editor SDK's UiConfigAudio (the SDK is not served): written from its callers in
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

public class UiConfigAudio extends ImglySettings {
  public UiConfigAudio() {
    super(null);
  }

  protected UiConfigAudio(Parcel parcel) {
    super(parcel);
  }

  public ArrayList<AdapterItem> quickOptionList() {
    return getValue("quickOptionList", new DataSourceArrayList<AdapterItem>());
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }

  public static final Creator<UiConfigAudio> CREATOR = new Creator<UiConfigAudio>() {
    @Override
    public UiConfigAudio createFromParcel(Parcel source) {
      return new UiConfigAudio(source);
    }

    @Override
    public UiConfigAudio[] newArray(int size) {
      return new UiConfigAudio[size];
    }
  };
}
