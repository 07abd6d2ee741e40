// Stand-in for the photo editor SDK's FilterSettings (the SDK is not served): written from its callers in
// src/main/java/ly/img. The chosen filter.
package ly.img.android.pesdk.backend.model.state;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class FilterSettings extends ImglySettings {

  public FilterSettings() {
    super(null);
  }

  protected FilterSettings(Parcel parcel) {
    super(parcel);
  }

  public String getFilterId() {
    return getValue("filterId", "imgly_filter_none");
  }

  public void setFilterId(String id) {
    setValue("filterId", id, "FILTER");
  }

  public ly.img.android.pesdk.backend.filter.FilterAsset getSelectedOption() {
    return new ly.img.android.pesdk.backend.filter.FilterAsset(getFilterId());
  }

  public void setSelectedOption(ly.img.android.pesdk.backend.filter.FilterAsset filter) {
    setFilterId(filter.getId());
  }

  public float getIntensity() {
    return getValue("intensity", 1f);
  }

  public void setIntensity(float intensity) {
    setValue("intensity", intensity, "INTENSITY");
  }

}
