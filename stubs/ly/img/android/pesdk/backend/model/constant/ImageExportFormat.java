// Stand-in for the photo editor SDK's photo export formats (the SDK is not served): written from
// the callers in src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.backend.model.constant;

import android.graphics.Bitmap;

public enum ImageExportFormat {
  JPEG(new ExportFormat("image/jpeg", "jpg", Bitmap.CompressFormat.JPEG)),
  PNG(new ExportFormat("image/png", "png", Bitmap.CompressFormat.PNG));

  private final ExportFormat exportFormat;

  ImageExportFormat(ExportFormat exportFormat) {
    this.exportFormat = exportFormat;
  }

  public ExportFormat getExportFormat() {
    return exportFormat;
  }
}
