// Stand-in for the photo editor SDK's transform settings: crop aspect, rotation, flip and crop (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.graphics.RectF;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.config.NamedOption;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/** The crop rectangle is kept relative to the image (0..1); the rotation in degrees. */
public class TransformSettings extends ImglySettings {
  public TransformSettings() {
    super(null);
  }

  protected TransformSettings(Parcel parcel) {
    super(parcel);
  }

  public NamedOption getAspectConfig() {
    return getValue("aspect", new NamedOption("imgly_crop_free"));
  }

  public NamedOption getTransformRatio() {
    return getAspectConfig();
  }

  public void setAspect(NamedOption option) {
    setValue("aspect", option, "ASPECT");
    float aspect = option.getAspect();
    if (aspect > 0) {
      // the largest crop of that aspect, centred in the image
      float imageAspect = imageAspect();
      float w = 1f, h = 1f;
      if (aspect > imageAspect) h = imageAspect / aspect;
      else w = aspect / imageAspect;
      setRelativeCrop(new float[]{(1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2});
    }
  }

  public boolean hasFixedAspect() {
    return getAspectConfig().getAspect() > 0;
  }

  public double getAspectRatio() {
    return getAspectConfig().getAspect();
  }

  /** The aspect of the image as turned, flipped and rotated (the crop is relative to that). */
  private float imageAspect() {
    LoadState loadState = isAttached() ? getStateModel(LoadState.class) : null;
    if (loadState == null || loadState.getImageSize().isEmpty()) return 1f;
    RectF turned = new RectF(0, 0, loadState.getImageSize().width, loadState.getImageSize().height);
    obtainImageTransformation().mapRect(turned);
    return turned.width() / turned.height();
  }

  public float[] getRelativeCrop() {
    return getValue("crop", new float[]{0f, 0f, 1f, 1f});
  }

  public void setRelativeCrop(float[] crop) {
    setValue("crop", crop, "CROP_RECT");
  }

  public void resetCrop() {
    setValue("aspect", new NamedOption("imgly_crop_free"), "ASPECT");
    setRelativeCrop(new float[]{0f, 0f, 1f, 1f});
    setValue("rotation", 0f, "ROTATION");
    setValue("flipped", false, "FLIP");
    setValue("turns", 0, "ORIENTATION");
  }

  /** The fine rotation of the straighten slider, in degrees. */
  public float getRotation() {
    return getValue("rotation", 0f);
  }

  public void setRotation(float degrees) {
    setValue("rotation", degrees, "ROTATION");
    setAspect(getAspectConfig());
  }

  public float getCropRotation() {
    return getRotation();
  }

  public void setCropRotation(float degrees) {
    setRotation(degrees);
  }

  /** Quarter turns clockwise. */
  public int getOrientationTurns() {
    return getValue("turns", 0);
  }

  public boolean isFlipped() {
    return getValue("flipped", false);
  }

  public boolean isHorizontalFlipped() {
    return isFlipped();
  }

  /** The first button of the panel turns the image a quarter to the left. */
  public void applyFirstButtonAction() {
    setValue("turns", (getOrientationTurns() + 3) % 4, "ORIENTATION");
    setAspect(getAspectConfig());
  }

  /** The second button flips the image horizontally. */
  public void applySecondButtonAction() {
    setValue("flipped", !isFlipped(), "FLIP");
  }

  public void flipHorizontal() {
    applySecondButtonAction();
  }

  private boolean editing;

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  public boolean isEditing() {
    return editing;
  }

  /** The crop rectangle in image pixels. */
  public MultiRect obtainCropRect() {
    float[] c = getRelativeCrop();
    LoadState loadState = getStateModel(LoadState.class);
    int w = Math.max(loadState.getImageSize().width, 1), h = Math.max(loadState.getImageSize().height, 1);
    return MultiRect.obtain(c[0] * w, c[1] * h, c[2] * w, c[3] * h);
  }

  public MultiRect obtainCropRect(MultiRect out) {
    out.set(obtainCropRect());
    return out;
  }

  public MultiRect obtainCropRect(Transformation transformation) {
    MultiRect r = obtainCropRect();
    if (transformation != null) transformation.mapRect(r);
    return r;
  }

  public MultiRect getCropRect(float scale) {
    MultiRect r = obtainCropRect();
    r.scale(scale);
    return r;
  }

  public MultiRect obtainFittedRect(Transformation transformation) {
    return obtainCropRect(transformation);
  }

  public void setCropRect(MultiRect rect) {
    LoadState loadState = getStateModel(LoadState.class);
    float w = Math.max(loadState.getImageSize().width, 1), h = Math.max(loadState.getImageSize().height, 1);
    setRelativeCrop(new float[]{rect.left / w, rect.top / h, rect.right / w, rect.bottom / h});
  }

  public void setCropRectFromScreen(Transformation screenTransformation, MultiRect screenRect) {
    MultiRect r = MultiRect.obtain(screenRect);
    screenTransformation.obtainInverted().mapRect(r);
    setCropRect(r);
  }

  public void fillScreenRect(MultiRect target, Transformation matrix) {
    target.set(obtainCropRect(matrix));
  }

  /** The image's turns, flip and rotation about its centre. */
  public Transformation obtainImageTransformation() {
    Transformation t = Transformation.obtain();
    LoadState loadState = getStateModel(LoadState.class);
    float cx = loadState.getImageSize().width / 2f, cy = loadState.getImageSize().height / 2f;
    if (isFlipped()) t.postScale(-1f, 1f, cx, cy);
    t.postRotate(getOrientationTurns() * 90f + getRotation(), cx, cy);
    return t;
  }

  @Override
  protected void onHistoryRestored() {
    dispatch("TransformSettings.ASPECT");
    dispatch("TransformSettings.CROP_RECT");
  }

  public void dispatchEvent(String event) {
    dispatch(event);
  }
}
