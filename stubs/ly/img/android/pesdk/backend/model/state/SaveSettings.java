// Stand-in for the photo editor SDK's save settings: where and how the editor exports (the SDK is not served): written from its
// callers in src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.state;

import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.constant.ExportFormat;
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat;
import ly.img.android.pesdk.backend.model.constant.OutputMode;
import ly.img.android.pesdk.backend.model.constant.OutputType;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

public abstract class SaveSettings extends ImglySettings {
  protected SaveSettings(Parcel parcel) {
    super(parcel);
  }

  public OutputType getOutputType() {
    return getValue("outputType", OutputType.TEMP);
  }

  public void setOutputType(OutputType type) {
    setValue("outputType", type);
  }

  public Uri getOutputUri() {
    return getValue("outputUri", (Uri) null);
  }

  public void setOutputUri(Uri uri) {
    setValue("outputUri", uri);
  }

  /** Exports into this file or content Uri. */
  public void setOutputToUri(Uri uri) {
    setValue("outputUri", uri);
    setOutputType(OutputType.USER_URI);
  }

  /** Exports into a file of that name in that folder of the shared pictures. */
  public void setOutputToGallery(String folder, String fileName) {
    setValue("galleryFolder", folder);
    setValue("galleryName", fileName);
    setOutputType(OutputType.BROADCAST_RESULT);
  }

  public String getGalleryFolder() {
    return getValue("galleryFolder", (String) null);
  }

  public String getGalleryName() {
    return getValue("galleryName", (String) null);
  }

  /** Exports into a temporary file. */
  public void setOutputToTemp() {
    setOutputType(OutputType.TEMP);
  }

  public OutputMode getOutputMode() {
    return getValue("outputMode", OutputMode.EXPORT_IF_NECESSARY);
  }

  public void setOutputMode(OutputMode mode) {
    setValue("outputMode", mode);
  }

  public ExportFormat getExportFormat() {
    return getValue("exportFormat", ImageExportFormat.JPEG.getExportFormat());
  }

  public void setExportFormat(ExportFormat format) {
    setValue("exportFormat", format);
  }

  @Override
  public boolean isHistoryEnabled() {
    return false;
  }
}
