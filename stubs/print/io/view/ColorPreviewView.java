package print.io.view;

import java.util.*;

/** Stand-in for ColorPreviewView of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ColorPreviewView extends android.view.View {
    public ColorPreviewView(android.content.Context context) { super(context); }
    public ColorPreviewView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
