package print.io.view;

import java.util.*;

/** Stand-in for ColorPickerStripe of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ColorPickerStripe extends android.view.View {
    public ColorPickerStripe(android.content.Context context) { super(context); }
    public ColorPickerStripe(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setColorPreviewView(print.io.view.ColorPreviewView a0) {  }
    public void setOnColorChangedListener(print.io.superactivities.SuperActivityCustomize a0) {  }
}
