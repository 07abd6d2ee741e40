// Stand-in for the photo editor SDK's overlay settings: the image blended over the photo (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

public class OverlaySettings extends ImglySettings {
  public OverlaySettings() {
    super(null);
  }

  protected OverlaySettings(Parcel parcel) {
    super(parcel);
  }

  public OverlayAsset getOverlayAsset() {
    return getValue("overlay", OverlayAsset.NONE);
  }

  public void setOverlayAsset(OverlayAsset asset) {
    setValue("overlay", asset, "OVERLAY");
  }

  public BlendMode getBlendMode() {
    return getValue("blendMode", BlendMode.NORMAL);
  }

  public void setBlendMode(BlendMode mode) {
    setValue("blendMode", mode, "BLEND_MODE");
  }

  public float getOpacity() {
    return getValue("opacity", 1f);
  }

  public void setOpacity(float opacity) {
    setValue("opacity", opacity, "INTENSITY");
  }

  public float getIntensity() {
    return getOpacity();
  }

  public float getAlpha() {
    return getOpacity();
  }

  public float getRotation() {
    return 0f;
  }

  public MultiRect getCropRect(float scale) {
    return getStateModel(TransformSettings.class).getCropRect(scale);
  }

  /** Marks the current values as one step of the history. */
  public void acceptChanges() {
    dispatch("OverlaySettings.ACCEPT");
  }
}
