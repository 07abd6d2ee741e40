package ly.img.android.pesdk.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A vertical slide selection view
 */
public class HueView extends AbstractSliderView {

    // on change listener
    private OnHueChangeListener listener;
    // the select progress
    private float hue = 0;

    // the hue range 0-360
    final int hueRange = 360;
    // draw vars
    private final Paint paint = new Paint();
    /**
     * Built in onSizeChanged from trackBounds, and stays null until the first layout.
     */
    private Shader hueShader;

    public HueView(Context context) {
        this(context, null);
    }

    public HueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    private void updateHueShader() {
        // 361 stops, one per degree with both ends included, at positions i/360.
        float[] positions = new float[hueRange + 1];
        int[] colors = new int[hueRange + 1];
        for (int i = 0; i <= hueRange; i++) {
            positions[i] = i / (float) hueRange;
            float[] hsl = new float[3];
            // Hue runs down from 360 at the top to 0 at the bottom, at full saturation and value.
            // Example: i = 90 gives hue 270.
            hsl[0] = -i + 360;
            hsl[1] = 1.0f;
            hsl[2] = 1.0f;
            colors[i] = Color.HSVToColor(hsl);
        }

        hueShader = new LinearGradient(
                trackBounds.top, trackBounds.left,
                trackBounds.top, trackBounds.bottom,
                colors, positions,
                Shader.TileMode.CLAMP
        );
    }

    private void applyHue(float hue, boolean isFromUserTouch) {
        // The hue is stored as given, with no clamping or wrapping.
        this.hue = hue;
        if (ThreadUtils.thisIsUiThread()) {
            invalidate();
        } else {
            postInvalidate();
        }


        if (listener != null && isFromUserTouch) {
            listener.onHueChanged(this.hue);
        }
    }

    /**
     * Notify the view on touch event
     *
     * @param progress Select progress
     */
    @Override
    protected void onSelectionChanged(float progress) {
        // Inverts progress so the top is 360 and the bottom is 0. Example: 0.25 gives 270.
        applyHue((hueRange - progress * hueRange), true);
    }

    /**
     * Draw the select Indicator
     *
     * @param canvas onDraw Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewBounds.set(0, 0, getWidth(), getHeight());

        paint.setShader(hueShader);
        canvas.drawRoundRect(trackBounds, (2 * density), (2 * density), paint);

        // The inverse of the onSelectionChanged mapping, so the indicator sits where the user
        // touched.
        drawIndicator(canvas, (hueRange - hue) / hueRange);
    }

    /**
     * Calculate the trackBounds
     *
     * @param w    Width of the canvas
     * @param h    Height of the canvas
     * @param oldw Old Width of the canvas
     * @param oldh Old Height of the canvas
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader uses trackBounds, which the super call has just set, so it must come after
        // it.
        updateHueShader();
    }


    /**
     * Set the hue
     *
     * @param hue hue
     */
    public void setHueSelection(float hue) {
        applyHue(hue, false);
    }

    public void setListener(OnHueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnHueChangeListener {
        void onHueChanged(float hsv);
    }
}
