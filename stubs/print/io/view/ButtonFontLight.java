package print.io.view;

import java.util.*;

/** Stand-in for ButtonFontLight of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ButtonFontLight extends android.widget.Button {
    public ButtonFontLight(android.content.Context context) { super(context); }
    public ButtonFontLight(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
