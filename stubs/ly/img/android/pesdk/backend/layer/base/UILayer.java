// Stand-in for the photo editor SDK's UI layer base (the SDK is not served): written from the UI
// layers in src/main/java/ly/img (TransformUILayer, FocusUILayer), which name it BaseUILayer and
// LayerBase. A layer that draws only UI over the stage and gets touches.
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Canvas;
import android.graphics.Rect;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.TouchEvent;

public abstract class UILayer extends Layer {
  protected final StateHandler stateHandler;
  protected final float uiDensity = PESDK.getResources().getDisplayMetrics().density;
  public boolean isEnabled = true;
  public Transformation worldTransformation = Transformation.permanent();
  public Transformation transformation = Transformation.permanent();
  public Rect stageRect = new Rect();
  public final EditorShowState showState;
  private boolean shown = true;

  public UILayer(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
    this.showState = stateHandler.getStateModel(EditorShowState.class);
  }

  public EditorShowState getShowState() {
    return showState;
  }

  public boolean isShown() {
    return shown;
  }

  public void setShown(boolean shown) {
    this.shown = shown;
  }

  public void onDraw(Canvas canvas) {
    drawUI(canvas);
  }

  public void drawUI(Canvas canvas) {
  }

  @Override
  public void onDrawUI(Canvas canvas) {
    onDraw(canvas);
  }

  public void invalidate() {
    stateHandler.dispatch("EditorShowState.UI_INVALIDATED");
  }

  public void invalidateUi() {
    invalidate();
  }

  public void onRectChanged(Rect rect) {
    onBoundsChanged(rect);
  }

  public void onBoundsChanged(Rect bounds) {
    stageRect.set(bounds);
  }

  public boolean isInteractive() {
    return true;
  }

  public boolean isExclusive() {
    return true;
  }

  public boolean shouldInterceptEvent(TouchEvent event) {
    return respondsToClick(event);
  }

  public boolean respondsToClick(TouchEvent event) {
    return false;
  }

  public void onEvent(TouchEvent event) {
    onMotionEvent(event);
  }

  public void onAttach() {
  }

  public void onDetach() {
  }

  public void onWorldTransformationChanged() {
  }

  public void onEditorShowStateChanged(EditorShowState showState) {
  }
}
