package print.io.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the print-shop SDK's text view in the light font (outside code, not served). */
public class TextViewFontLight extends TextView {
    public TextViewFontLight(Context context) { this(context, null); }

    public TextViewFontLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
