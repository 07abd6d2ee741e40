package print.io.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import unnamed.OnColorChangedListener;

/** Stand-in for the print-shop SDK's colour stripe (outside code, not served): a hue stripe; touching it picks the colour under the finger. */
public class ColorPickerStripe extends View {
    private final Paint paint = new Paint();
    private ColorPreviewView preview;
    private OnColorChangedListener listener;

    public ColorPickerStripe(Context context) { super(context); }
    public ColorPickerStripe(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setColorPreviewView(ColorPreviewView preview) { this.preview = preview; }
    public void setOnColorChangedListener(OnColorChangedListener listener) { this.listener = listener; }

    private int colorAt(float x) {
        float hue = Math.max(0f, Math.min(359f, 360f * x / Math.max(1, getWidth())));
        return Color.HSVToColor(new float[] {hue, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int x = 0; x < getWidth(); x++) {
            paint.setColor(colorAt(x));
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int color = colorAt(event.getX());
        if (preview != null) preview.setColor(color);
        if (listener != null) listener.onColorChanged(color);
        return true;
    }
}
