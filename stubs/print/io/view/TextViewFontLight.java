package print.io.view;

import java.util.*;

/** Stand-in for the print-shop SDK's TextViewFontLight (outside code, not served): only the members the print-shop screens call. */
public class TextViewFontLight extends android.widget.TextView {
    public TextViewFontLight(android.content.Context context) { super(context); }
    public TextViewFontLight(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
