package print.io.view;

import java.util.*;

/** Stand-in for the print-shop SDK's ButtonFontLight (outside code, not served): only the members the print-shop screens call. */
public class ButtonFontLight extends android.widget.Button {
    public ButtonFontLight(android.content.Context context) { super(context); }
    public ButtonFontLight(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
