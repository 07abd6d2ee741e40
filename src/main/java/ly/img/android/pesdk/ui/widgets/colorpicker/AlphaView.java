/*
 * Vertical alpha slider built on AbstractSliderView. It draws a repeating checker image under a
 * gradient that runs from the current color at alpha 0 to the same color at alpha 255, then the
 * shared indicator at alphaSelection / 255 of the track height. Touches map the 0..1 fraction to
 * 0..255 through setAlphaSelection, which clamps, requests a redraw from the right thread and
 * notifies the listener only for user input. setColor rebuilds the gradient for a new base color.
 */
package ly.img.android.pesdk.ui.widgets.colorpicker;

import com.bellazo.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.MathUtils;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A vertical slide selection view
 */
public class AlphaView extends AbstractSliderView {

    // on change listener
    private OnAlphaChangeListener listener;

    // the select progress
    private int alphaSelection = 0;

    /**
     * Only the RGB channels of this color are used; updateShaders replaces its alpha with 0 and
     * 255 at the two gradient ends.
     */
    private int color = 0;
    // draw vars
    private final Paint paint = new Paint();
    private Shader alphaGradient;
    private Shader checkerShader;


    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The checker shader is built once, and only after the view has a width; until then it stays
     * null and onDraw skips the checker layer. The gradient is rebuilt on every call.
     */
    private void updateShaders() {
        if (checkerShader == null) {
            ImageSource transparent_identity = ImageSource.create(R.drawable.imgly_transparent_identity_alpha_slider);
            if (viewBounds.width() > 0) {
                Bitmap checkerBitmap = transparent_identity.getBitmap();
                if (checkerBitmap == null) {
                    throw new RuntimeException("imgly_transparent_identity_alpha_slider is invalid, please update your resources");
                }
                checkerShader = new BitmapShader(
                        checkerBitmap,
                        Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT
                );
            }
        }

        int[] colors = new int[]{
                Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)),
                Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)),
        };

        float[] positions = new float[]{0, 1};
        alphaGradient = new LinearGradient(
                trackBounds.top, trackBounds.left,
                trackBounds.top, trackBounds.bottom,
                colors, positions,
                Shader.TileMode.CLAMP
        );
    }

    private void notifyListener(boolean isFromUserInput) {
        if (listener != null && isFromUserInput) {
            listener.onAlphaChanged(alphaSelection);
        }
    }

    /**
     * Notify the view on touch event
     *
     * @param progress Select progress
     */
    @Override
    protected void onSelectionChanged(float progress) {
        // A progress of 0.5 becomes round(127.5) = 128, while 0 and 1 give 0 and 255.
        setAlphaSelection(Math.round(progress * 0xFF), true);
    }


    public int getAlphaSelection() {
        return alphaSelection;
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

        // The checker is drawn first so it shows through the translucent part of the gradient
        // drawn over it.
        if (checkerShader != null) {
            paint.setShader(checkerShader);
            canvas.drawRoundRect(trackBounds, (2 * density), (2 * density), paint);
        }

        paint.setShader(alphaGradient);
        canvas.drawRoundRect(trackBounds, (2 * density), (2 * density), paint);

        // An alphaSelection of 128 puts the indicator about half-way down the track.
        drawIndicator(canvas, (alphaSelection / 255f));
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
        // This replaces the padded bounds set by the superclass with the full view size, before
        // building the shaders that test its width.
        viewBounds.set(0, 0, w, h);
        updateShaders();
    }

    /**
     * Set the current alpha selection from [0-255]
     *
     * @param alpha           alpha selection
     * @param isFromUserInput notify the change to the listener
     */
    public void setAlphaSelection(int alpha, boolean isFromUserInput) {
        // The value is clamped, so 300 is stored as 255 and -5 as 0.
        this.alphaSelection = MathUtils.clamp(alpha, 0, 255);

        // invalidate must run on the UI thread, so calls from other threads use postInvalidate
        // instead.
        if (ThreadUtils.thisIsUiThread()) {
            invalidate();
        } else {
            postInvalidate();
        }

        // The listener is notified after the redraw request; ColorPickerView.setSelectedColor
        // passes false, so its programmatic changes do not come back to it.
        notifyListener(isFromUserInput);
    }

    /**
     * Set the main color
     *
     * @param color The color
     */
    public void setColor(int color) {
        // Changing the color does not notify the listener, and the current alpha selection is
        // kept.
        this.color = color;
        updateShaders();
        invalidate();
    }

    public void setListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    public interface OnAlphaChangeListener {
        void onAlphaChanged(int alpha);
    }
}
