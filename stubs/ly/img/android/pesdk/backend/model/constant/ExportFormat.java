// Stand-in for the photo editor SDK's export format (the SDK is not served): a mime type and a
// file extension. Written from the app's image info screen and ImageExportFormat's callers.
package ly.img.android.pesdk.backend.model.constant;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class ExportFormat implements Serializable {
  public final String mimeType;
  public final String extension;
  public final Bitmap.CompressFormat compressFormat;

  public ExportFormat(String mimeType, String extension, Bitmap.CompressFormat compressFormat) {
    this.mimeType = mimeType;
    this.extension = extension;
    this.compressFormat = compressFormat;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ExportFormat && ((ExportFormat) o).mimeType.equals(mimeType);
  }

  @Override
  public int hashCode() {
    return mimeType.hashCode();
  }
}
