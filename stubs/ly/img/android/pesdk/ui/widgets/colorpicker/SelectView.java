// Stand-in for the photo editor SDK's colour field of the colour picker (the SDK is not served):
// written from ColorPickerView: saturation and value for the chosen hue, picked by touch.
package ly.img.android.pesdk.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SelectView extends View {
  public interface OnColorChangeListener {
    void onColorChanged(int color);
  }

  private OnColorChangeListener listener;
  private final float[] hsv = {0f, 1f, 1f};

  public SelectView(Context context) {
    this(context, null);
  }

  public SelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setListener(OnColorChangeListener listener) {
    this.listener = listener;
  }

  public int getColorSelection() {
    return Color.HSVToColor(hsv);
  }

  public void setHue(float hue, boolean notify) {
    hsv[0] = hue;
    invalidate();
    if (notify && listener != null) listener.onColorChanged(getColorSelection());
  }

  public void setColor(int color) {
    Color.colorToHSV(color, hsv);
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (getWidth() > 0 && getHeight() > 0) {
      hsv[1] = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
      hsv[2] = 1f - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
      if (listener != null) listener.onColorChanged(getColorSelection());
    }
    return true;
  }
}
