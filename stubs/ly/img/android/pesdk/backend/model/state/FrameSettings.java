// Stand-in for the photo editor SDK's frame settings: the frame around the image, its width and opacity (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

public class FrameSettings extends ImglySettings {
  public FrameSettings() {
    super(null);
  }

  protected FrameSettings(Parcel parcel) {
    super(parcel);
  }

  public FrameAsset getFrameAsset() {
    return getValue("frame", FrameAsset.NONE);
  }

  public FrameAsset getFrameConfig() {
    return getFrameAsset();
  }

  public void setFrameAsset(FrameAsset frame) {
    setValue("frame", frame, "FRAME_CONFIG");
  }

  public float getWidth() {
    return getValue("width", 0.1f);
  }

  public void setWidth(float width) {
    setValue("width", width, "FRAME_CONFIG");
  }

  public float getFrameScale() {
    return getWidth();
  }

  public float getOpacity() {
    return getValue("opacity", 1f);
  }

  public float getFrameOpacity() {
    return getOpacity();
  }

  public void setOpacity(float opacity) {
    setValue("opacity", opacity, "FRAME_CONFIG");
  }

  private boolean active;

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  /** No frame. */
  public void reset() {
    setFrameAsset(FrameAsset.NONE);
  }

  @Override
  protected void onHistoryRestored() {
    dispatch("FrameSettings.FRAME_CONFIG");
  }
}
