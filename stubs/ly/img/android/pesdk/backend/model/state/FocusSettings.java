// Stand-in for the photo editor SDK's FocusSettings (the SDK is not served): written from its callers in
// src/main/java/ly/img. The focus (blur) mode and area.
package ly.img.android.pesdk.backend.model.state;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class FocusSettings extends ImglySettings {

  public enum MODE { NO_FOCUS, RADIAL, MIRRORED, LINEAR, GAUSSIAN }

  public FocusSettings() {
    super(null);
  }

  protected FocusSettings(Parcel parcel) {
    super(parcel);
  }

  public MODE getMode() {
    return getValue("mode", MODE.NO_FOCUS);
  }

  /** The mode of a focus option of UiConfigFocus (0 none, 1 radial, 2 mirrored, 3 linear, 4 gaussian). */
  public void setMode(int option) {
    setValue("mode", MODE.values()[Math.max(0, Math.min(option, MODE.values().length - 1))], "MODE");
  }

  public void setMode(MODE mode) {
    setValue("mode", mode, "MODE");
  }

  public float getFocusX() {
    return getValue("x", 0.5f);
  }

  public float getFocusY() {
    return getValue("y", 0.5f);
  }

  public float getFocusAngle() {
    return getValue("angle", 0f);
  }

  public float getFocusInnerRadius() {
    return getValue("inner", 0.1f);
  }

  public float getFocusOuterRadius() {
    return getValue("outer", 0.3f);
  }

  public void setFocus(float x, float y, float angle, float inner, float outer) {
    setValue("x", x);
    setValue("y", y);
    setValue("angle", angle);
    setValue("inner", inner);
    setValue("outer", outer, "POSITION");
  }

}
