// Stand-in for the photo editor SDK's slider (the SDK is not served): written from its callers in
// src/main/java/ly/img. A value between min and max in steps; its listener hears the changes.
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;

public class SeekSlider extends View {
  /** The slider's listener; its callers name its calls in several ways, all are here. */
  public interface OnSeekListener {
    default void onSeekChanged(SeekSlider slider, float value) {
    }

    default void onSeek(SeekSlider slider, float value) {
    }

    default void onProgressChanged(SeekSlider slider, float value) {
    }

    default void onStartTrackingTouch(SeekSlider slider, float value) {
    }

    default void onSeekStopped(SeekSlider slider, float value) {
    }

    default void onSliderTouchEnd(SeekSlider slider, float value) {
    }
  }

  private float min = 0f, max = 1f, value = 0f, neutralStartPoint = 0f;
  private Float snapValue;
  private int steps = 100;
  private OnSeekListener listener;
  private Function1<? super Float, String> getLabelText;

  public SeekSlider(Context context) {
    this(context, null);
  }

  public SeekSlider(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** A touch sets the value by its x in the slider's width. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (getWidth() <= 0) return false;
    float relative = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
    value = min + (max - min) * Math.round(relative * steps) / steps;
    if (listener == null) return true;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        listener.onStartTrackingTouch(this, value);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        listener.onSeekStopped(this, value);
        listener.onSliderTouchEnd(this, value);
        return true;
      default:
        break;
    }
    listener.onSeekChanged(this, value);
    listener.onSeek(this, value);
    listener.onProgressChanged(this, value);
    return true;
  }

  public void setOnSeekBarChangeListener(OnSeekListener listener) {
    this.listener = listener;
  }

  public void setAbsoluteMinMaxValue(float min, float max) {
    this.min = min;
    this.max = max;
    updateProgress();
  }

  public void setSteps(int steps) {
    this.steps = Math.max(1, steps);
  }

  public int getSteps() {
    return steps;
  }

  public float getValue() {
    return value;
  }

  /** Sets the value; the listener hears it as a change. */
  public void setValue(float value) {
    this.value = value;
    updateProgress();
  }

  public void setMin(float min) {
    this.min = min;
    updateProgress();
  }

  public float getMin() {
    return min;
  }

  public void setMax(float max) {
    this.max = max;
    updateProgress();
  }

  public float getMax() {
    return max;
  }

  public Float getSnapValue() {
    return snapValue;
  }

  public void setSnapValue(Float snapValue) {
    this.snapValue = snapValue;
  }

  public float getNeutralStartPoint() {
    return neutralStartPoint;
  }

  public void setNeutralStartPoint(float neutralStartPoint) {
    this.neutralStartPoint = neutralStartPoint;
  }

  public Function1<? super Float, String> getGetLabelText() {
    return getLabelText;
  }

  public void setGetLabelText(Function1<? super Float, String> getLabelText) {
    this.getLabelText = getLabelText;
  }

  private void updateProgress() {
    invalidate();
  }
}
