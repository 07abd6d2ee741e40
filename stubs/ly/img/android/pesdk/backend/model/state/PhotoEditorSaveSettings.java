// Stand-in for the photo editor SDK's photo save settings (the SDK is not served): written from its
// callers in src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.constant.ImageExportFormat;

public class PhotoEditorSaveSettings extends SaveSettings {
  public PhotoEditorSaveSettings() {
    super(null);
  }

  protected PhotoEditorSaveSettings(Parcel parcel) {
    super(parcel);
  }

  public int getJpegQuality() {
    return getValue("jpegQuality", 80);
  }

  public void setJpegQuality(int quality) {
    setValue("jpegQuality", quality);
  }

  public void setExportFormat(ImageExportFormat format) {
    setExportFormat(format.getExportFormat());
  }
}
