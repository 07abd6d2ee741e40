// Stand-in for the photo editor SDK's EditorShowState (the SDK is not served): written from its callers in
// src/main/java/ly/img. The previews stage: the
// view bounds and the image rectangle on screen.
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

public class EditorShowState extends ImglyState {

  public boolean isContainerRectVisible = false;
  public float currentScale = 1f;
  private final MultiRect stage = MultiRect.obtain();
  private boolean running;

  public void resume() {
    running = true;
  }

  public void pause() {
    running = false;
  }

  public void release() {
    running = false;
  }

  public boolean isHidden() {
    return !running;
  }

  public void setViewportBounds(int x, int y, int w, int h) {
    stage.set(0, 0, w, h);
  }

  public void updateViewport() {
    dispatch("EditorShowState.TRANSFORMATION");
  }

  public boolean hasFlag(int flag) {
    return false;
  }

  public boolean isTransparencyPatternVisible() {
    return false;
  }

  public MultiRect stageRect() {
    return stage;
  }

  public MultiRect getStageBounds() {
    return stage;
  }

  public MultiRect obtainStageRect() {
    return MultiRect.obtain(stage);
  }

  public MultiRect obtainVisibleStage() {
    return MultiRect.obtain(stage);
  }

  public MultiRect getImageRect() {
    return getStateModel(TransformSettings.class).obtainCropRect(getTransformation());
  }

  public MultiRect obtainVisibleImageRect(Transformation transformation, MultiRect out) {
    out.set(getStateModel(TransformSettings.class).obtainCropRect(transformation));
    return out;
  }

  public MultiRect getTransformedImageRect(Transformation transformation, MultiRect out) {
    return obtainVisibleImageRect(transformation, out);
  }

  /** The image to screen transformation: the crop fitted into the stage. */
  public Transformation getTransformation() {
    Transformation t = Transformation.obtain();
    MultiRect crop = getStateModel(TransformSettings.class).obtainCropRect();
    if (crop.width() > 0 && stage.width() > 0) {
      float scale = Math.min(stage.width() / crop.width(), stage.height() / crop.height());
      t.postTranslate(-crop.left, -crop.top);
      t.postScale(scale, scale);
    }
    return t;
  }

  public void updateStage(boolean now) {
    dispatch("EditorShowState.TRANSFORMATION");
  }

  public void fitStage(MultiRect crop, boolean now) {
    updateStage(now);
  }

  public void applyCropRect(MultiRect crop, MultiRect stageBounds, boolean now) {
    updateStage(now);
  }

  public void updateLiveScale(float startScale, float[] scalePoint, float[] offset) {
  }

}
