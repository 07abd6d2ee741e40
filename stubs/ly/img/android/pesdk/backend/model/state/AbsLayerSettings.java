// Stand-in for the photo editor SDK's layer settings base: one layer (text, sticker, text design) on the image (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import ly.img.android.pesdk.backend.layer.base.Layer;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

public abstract class AbsLayerSettings extends ImglySettings {
  private boolean inEditMode;

  protected AbsLayerSettings() {
    super(null);
  }

  protected AbsLayerSettings(Parcel parcel) {
    super(parcel);
  }

  /** The tool that edits this layer, opened when the layer is selected; null for none. */
  public String layerToolId() {
    return null;
  }

  public boolean isInEditMode() {
    return inEditMode;
  }

  public void setInEditMode(boolean inEditMode) {
    this.inEditMode = inEditMode;
    dispatchEvent("EDIT_MODE");
  }

  /** The layer that draws these settings; the stand-in renderer draws none. */
  public Layer getLayer() {
    return null;
  }

  /** The relative position of the layer's centre on the image (0..1), its size and rotation. */
  public float getX() {
    return getValue("x", 0.5f);
  }

  public float getY() {
    return getValue("y", 0.5f);
  }

  public float getRotation() {
    return getValue("rotation", 0f);
  }

  public float getScale() {
    return getValue("scale", 0.3f);
  }

  public boolean isPositionSet() {
    return values.containsKey("x");
  }

  public void setPosition(float x, float y, float rotation, float scale) {
    setValue("x", x);
    setValue("y", y);
    setValue("rotation", rotation);
    setValue("scale", scale);
    dispatchEvent("POSITION");
  }

  public void setPosition(float x, float y, float rotation, float scale, float width) {
    setPosition(x, y, rotation, scale);
  }

  public boolean isHorizontalFlipped() {
    return getValue("flipped", false);
  }

  public void flipHorizontal() {
    setValue("flipped", !isHorizontalFlipped());
    dispatchEvent("POSITION");
  }

  public void invertHorizontalFlip() {
    flipHorizontal();
  }

  private final java.util.List<Object> callbacks = new java.util.ArrayList<>();

  public void addCallback(Object callback) {
    callbacks.add(callback);
  }

  public void removeCallback(Object callback) {
    callbacks.remove(callback);
  }

  public float[] getColorMatrix() {
    return null;
  }
}
