// Stand-in for the photo editor SDK's sprite layer settings: a layer shown for a time of a video (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state.layer;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public class SpriteLayerSettings extends AbsLayerSettings {
  public SpriteLayerSettings() {
    super();
  }

  protected SpriteLayerSettings(Parcel parcel) {
    super(parcel);
  }

  public long getStartTimeInNanoseconds() {
    return getValue("start", 0L);
  }

  public void setStartTimeInNanoseconds(long t) {
    setValue("start", t, "TIME");
  }

  /** -1 until the layer ends before the video. */
  public long getEndTimeInNanoseconds() {
    return getValue("end", -1L);
  }

  public void setEndTimeInNanoseconds(long t) {
    setValue("end", t, "TIME");
  }
}
