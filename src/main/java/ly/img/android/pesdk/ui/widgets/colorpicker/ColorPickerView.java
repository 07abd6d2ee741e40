/*
 * Combines hue, alpha and color-select sliders, inflated from a layout, into one picker that
 * reports a single ARGB color. It registers itself as the listener of all three children. Hue
 * changes go to the select view, color changes update the alpha slider's gradient and then notify,
 * and alpha changes notify directly. setSelectedColor pushes an external color into all three
 * without triggering the alpha or hue callbacks.
 */
package ly.img.android.pesdk.ui.widgets.colorpicker;

import com.bellazo.android.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A color picker view with hue and alpha bars
 */
public class ColorPickerView extends LinearLayout
        implements HueView.OnHueChangeListener, AlphaView.OnAlphaChangeListener, SelectView.OnColorChangeListener {
    private final HueView hueView;
    private final AlphaView alphaView;
    private final SelectView selectView;
    private OnColorPickerSelectionListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.imgly_color_picker_view, this);
        // The layout must contain these three ids with matching view types, or the listener
        // registrations below fail.
        hueView = findViewById(R.id.hue_view);
        alphaView = findViewById(R.id.alpha_view);
        selectView = findViewById(R.id.select_view);

        hueView.setListener(this);
        alphaView.setListener(this);
        selectView.setListener(this);
    }

    /**
     * Notify the listener
     */
    private void notifyColorChanged() {
        if (listener != null) {
            int hsv = selectView.getColorSelection();
            int alpha = alphaView.getAlphaSelection();
            // RGB comes from the select view and alpha from the alpha slider, so color 0xFF3366CC
            // with alpha 128 is reported as 0x803366CC.
            int alphaColor = Color.argb(alpha, Color.red(hsv), Color.green(hsv), Color.blue(hsv));
            listener.onColorPickerSelection(alphaColor);
        }
    }

    /**
     * Notify the listener
     */
    @Override
    public void onColorChanged(int color) {
        // The alpha slider's gradient is refreshed before notifying, so it already matches the new
        // color.
        this.alphaView.setColor(color);
        notifyColorChanged();
    }

    /**
     * Notify the listener
     */
    @Override
    public void onAlphaChanged(int alpha) {
        notifyColorChanged();
    }

    /**
     * Pass the hue to the select view
     */
    @Override
    public void onHueChanged(float hue) {
        this.selectView.setHue(hue, true);
    }

    /**
     * Set the Listener
     *
     * @param listener Listener
     */
    public void setListener(OnColorPickerSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Set the hue, saturation, alpha and color
     *
     * @param color color
     */
    public void setSelectedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hueView.setHueSelection(hsv[0]);
        selectView.setColor(color);
        alphaView.setColor(color);
        // Because this passes false, the alpha listener, and thus onColorPickerSelection, is not
        // called; the hue above is likewise set without a callback.
        alphaView.setAlphaSelection(Color.alpha(color), false);
    }

    /**
     * The color selection callback
     */
    public interface OnColorPickerSelectionListener {
        void onColorPickerSelection(int color);
    }
}
