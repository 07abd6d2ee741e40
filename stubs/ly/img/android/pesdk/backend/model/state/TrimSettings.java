// Stand-in for the photo editor SDK's TrimSettings (the SDK is not served): written from its callers in
// src/main/java/ly/img. The trim of a video.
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

public class TrimSettings extends ImglySettings {

  public TrimSettings() {
    super(null);
  }

  protected TrimSettings(Parcel parcel) {
    super(parcel);
  }

  public long getTrimStart() {
    return getValue("start", 0L);
  }

  public long getStartTime() {
    return getTrimStart();
  }

  public long getEndTime() {
    return getValue("end", 0L);
  }

}
