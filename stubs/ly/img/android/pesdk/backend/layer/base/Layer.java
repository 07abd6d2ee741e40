// Stand-in for the photo editor SDK's layer base (the SDK is not served; the GL renderer is not
// rebuilt): written from the layers in src/main/java/ly/img. A layer of the editor's stage: it is
// told about the stage, touches and state events, and draws its UI on a Canvas.
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Canvas;
import android.graphics.Rect;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.TouchEvent;

public abstract class Layer {
  public boolean isRelativeToCrop() {
    return false;
  }

  public void setImageRect(Rect rect) {
  }

  public void onDrawUI(Canvas canvas) {
  }

  public void onMotionEvent(TouchEvent event) {
  }

  public boolean doRespondOnClick(TouchEvent event) {
    return false;
  }

  public void onActivated() {
  }

  public void onDeactivated() {
  }

  public void onAttachedToUI(StateHandler stateHandler) {
  }

  public void onDetachedFromUI(StateHandler stateHandler) {
  }

  public void onRebound() {
  }

  public void onWorldTransformationChanged(EditorShowState showState) {
  }

  public void onStateChangeEvent(String event) {
  }
}
