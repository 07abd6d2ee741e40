package print.io.view;

import java.util.*;

/** Stand-in for the print-shop SDK's ColorPickerStripe (outside code, not served): only the members the print-shop screens call. */
public class ColorPickerStripe extends android.view.View {
    public ColorPickerStripe(android.content.Context context) { super(context); }
    public ColorPickerStripe(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setColorPreviewView(print.io.view.ColorPreviewView a0) {  }
    public void setOnColorChangedListener(print.io.superactivities.SuperActivityCustomize a0) {  }
}
