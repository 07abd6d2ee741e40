// Stand-in for the photo editor SDK's video save settings (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.constant.VideoExportFormat;

public class VideoEditorSaveSettings extends SaveSettings {
  public VideoEditorSaveSettings() {
    super(null);
  }

  protected VideoEditorSaveSettings(Parcel parcel) {
    super(parcel);
  }

  /** The frame rate of the export, or -1 for the source's. */
  public int getFrameRateOverride() {
    return getValue("frameRate", -1);
  }

  public void setBitRate(int bitRate) {
    setValue("bitRate", bitRate);
  }

  public void setVideoFormat(VideoExportFormat format) {
    setValue("videoFormat", format);
  }
}
