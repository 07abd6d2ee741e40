package print.io.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for the print-shop SDK's button in the light font (outside code, not served). */
public class ButtonFontLight extends Button {
    public ButtonFontLight(Context context) { this(context, null); }

    public ButtonFontLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
