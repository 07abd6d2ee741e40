package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the print-shop SDK's colour preview (outside code, not served): a swatch of the picked colour. */
public class ColorPreviewView extends View {
    public ColorPreviewView(Context context) { super(context); }
    public ColorPreviewView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
