// Stand-in for the photo editor SDK's overlay asset (the SDK is not served): an image blended over
// the photo, from a drawable of its id (or of its id plus "_thumb"). Written from its callers in
// src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.BlendMode;

public class OverlayAsset extends AbstractAsset {
  public static final OverlayAsset NONE = new OverlayAsset("imgly_overlay_none");

  public OverlayAsset(String id) {
    super(id);
  }

  public ImageSource getOverlaySource() {
    android.content.res.Resources res = PESDK.getResources();
    String pkg = PESDK.getContext().getPackageName();
    int resId = res.getIdentifier(id, "drawable", pkg);
    if (resId == 0) resId = res.getIdentifier(id + "_thumb", "drawable", pkg);
    return ImageSource.create(resId);
  }

  public BlendMode getDefaultBlendMode() {
    return BlendMode.NORMAL;
  }

  public float getDefaultOpacity() {
    return 1f;
  }
}
