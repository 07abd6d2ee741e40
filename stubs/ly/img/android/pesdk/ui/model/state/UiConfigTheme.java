// Stand-in for the photo editor SDK's UiConfigTheme (the SDK is not served): written from its callers in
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

public class UiConfigTheme extends ImglySettings {
  public UiConfigTheme() {
    super(null);
  }

  protected UiConfigTheme(Parcel parcel) {
    super(parcel);
  }

  public int getThemeResource() {
    return getValue("theme", R.style.Theme_Imgly);
  }

  public void setThemeResource(int theme) {
    setValue("theme", theme);
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }

  public static final Creator<UiConfigTheme> CREATOR = new Creator<UiConfigTheme>() {
    @Override
    public UiConfigTheme createFromParcel(Parcel source) {
      return new UiConfigTheme(source);
    }

    @Override
    public UiConfigTheme[] newArray(int size) {
      return new UiConfigTheme[size];
    }
  };
}
