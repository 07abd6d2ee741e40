// Stand-in for the photo editor SDK's straighten slider (the SDK is not served): written from
// TransformToolPanel. A value between min and max; its change listener hears user changes.
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class AdjustSlider extends SeekBar {
  public interface OnSeekListener {
    void onSliderChanged(AdjustSlider slider, float value, boolean fromUser);
  }

  private float min = -45f, max = 45f, value = 0f;
  private OnSeekListener listener;

  public AdjustSlider(Context context) {
    this(context, null);
  }

  public AdjustSlider(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setMax(1000);
    setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        value = min + (max - min) * progress / 1000f;
        if (listener != null) listener.onSliderChanged(AdjustSlider.this, value, true);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  public void setMin(float min) {
    this.min = min;
  }

  public void setMax(float max) {
    this.max = max;
  }

  public float getValue() {
    return value;
  }

  public void setValue(float value) {
    this.value = value;
    setProgress(Math.round((value - min) / (max - min) * 1000f));
  }

  public void setChangeListener(OnSeekListener listener) {
    this.listener = listener;
  }
}
