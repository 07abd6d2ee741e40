/*
 * Base for vertical slider views, whose subclasses draw their own track and receive a 0..1
 * selection from touches. onSizeChanged derives viewBounds from the padding and centres a
 * 20dp-wide track in it, then builds a shadow bitmap. drawIndicator places that bitmap over the
 * track at a given fraction of its height. onTouchEvent turns each touch's y into that fraction,
 * clamps it to 0..1 and calls onSelectionChanged, so subclasses only map the fraction to their
 * value and redraw.
 */
package ly.img.android.pesdk.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.pesdk.utils.BitmapPool;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * A general view for vertical slide select items
 */
public abstract class AbstractSliderView extends View {

    // draw vars
    protected final float density;
    /**
     * The bounds from the view
     */
    protected final RectF viewBounds;
    /**
     * The bounds from the track
     */
    protected final RectF trackBounds;
    private final Paint bitmapPaint = new Paint();
    /**
     * The shadow indicator image is null until the first onSizeChanged, and drawIndicator draws
     * nothing while it is null.
     */
    protected Bitmap bitmap;

    public AbstractSliderView(Context context) {
        this(context, null);
    }

    public AbstractSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint.setFilterBitmap(true);

        viewBounds = new RectF();
        trackBounds = new RectF();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;

    }

    private void buildShadowBitmap() {
        // With density 2, the blur is 6, the y offset 4 and the bar height 8. The bitmap is then
        // view width plus 12 wide and 8 + 2*(4+6) = 28 high, and the white bar sits at y 10 to 18,
        // leaving room for the blur and the downward offset.
        float shadowWidthAndHeight = 3 * density;
        float shadowYOffsetAndHeight = 2 * density;
        float trackWidth = viewBounds.width();
        float trackHeight = 4 * density;
        float width = viewBounds.width() + 2 * shadowWidthAndHeight;
        float height = trackHeight + 2 * (shadowYOffsetAndHeight + shadowWidthAndHeight);
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowWidthAndHeight, 0, shadowYOffsetAndHeight, 0x7F000000);

        float build_top = (height - trackHeight) / 2;
        MultiRect shadowRect = MultiRect.obtain(
                shadowWidthAndHeight, build_top,
                shadowWidthAndHeight + trackWidth, build_top + trackHeight
        );

        bitmap = BitmapPool.getInstance().obtain(
                (int) Math.ceil(width),
                (int) Math.ceil(height),
                Bitmap.Config.ARGB_8888
        );
        // The bitmap is cleared first, so only the freshly drawn bar and its shadow appear in it.
        bitmap.eraseColor(0x00000000);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(shadowRect, shadowPaint);
        // The MultiRect came from obtain and is returned after drawing; it must not be used past
        // this line.
        shadowRect.recycle();
    }

    /**
     * Call this to draw the indicator
     *
     * @param canvas        onDraw Canvas
     * @param verticalAlign 0 -> top
     *                      1 -> bottom
     */
    protected void drawIndicator(Canvas canvas, float verticalAlign) {
        if (bitmap != null) {
            float y_pos = trackBounds.top + trackBounds.height() * verticalAlign;

            // The bitmap is centred horizontally on the track and vertically on the point
            // verticalAlign of the way down; 0.5 on a track from 0 to 300 centres it at y 150.
            float left = trackBounds.centerX() - (bitmap.getWidth() / 2);
            float top = y_pos - (bitmap.getHeight() / 2f);

            canvas.drawBitmap(bitmap, left, top, bitmapPaint);
        }
    }

    protected abstract void onSelectionChanged(float progress);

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
        float l = getPaddingLeft();
        float t = getPaddingTop();
        float r = w - getPaddingRight();
        float b = h - getPaddingBottom();
        viewBounds.set(l, t, r, b);
        // For example, width 100, no padding and density 2 give a 40px track from x 30 to 70,
        // spanning the full padded height.
        float trackWidth = 20 * density;
        trackBounds.set(
                viewBounds.left + (viewBounds.width() - trackWidth) / 2,
                viewBounds.top,
                viewBounds.right - (viewBounds.width() - trackWidth) / 2,
                viewBounds.bottom
        );

        // The bitmap is rebuilt on each size change because its width follows the view width.
        buildShadowBitmap();
    }

    /**
     * Fire on every touch event
     *
     * @return always true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // With a track from 0 to 300, y 150 gives 0.5, and a drag to y -20 clamps to 0, so moves
        // outside the view still report an edge value.
        float selection = (y - trackBounds.top) / trackBounds.height();
        if (selection < 0) {
            selection = 0;
        } else if (selection > 1) {
            selection = 1;
        }
        onSelectionChanged(selection);
        return true;
    }
}
