package print.io.view;

import java.util.*;

/** Stand-in for TextViewFontLight of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class TextViewFontLight extends android.widget.TextView {
    public TextViewFontLight(android.content.Context context) { super(context); }
    public TextViewFontLight(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
