// Stand-in for the photo editor SDK's blend mode asset (the SDK is not served): written from
// backend/overlay/IMGLYEvents.
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.model.constant.BlendMode;

public class BlendModeAsset extends AbstractAsset {
  private final BlendMode blendMode;

  public BlendModeAsset(String id, BlendMode blendMode) {
    super(id);
    this.blendMode = blendMode;
  }

  public BlendMode getBlendMode() {
    return blendMode;
  }
}
