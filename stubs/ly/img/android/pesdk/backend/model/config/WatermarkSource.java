// Stand-in for the photo editor SDK's watermark resources (the SDK is not served): written from
// RoxLayerCombineOperation.
package ly.img.android.pesdk.backend.model.config;

import com.bellazo.android.R;

public final class WatermarkSource {
  public static final int transparentIdentity = R.drawable.imgly_transparent_identity_alpha_slider;

  private WatermarkSource() {
  }
}
