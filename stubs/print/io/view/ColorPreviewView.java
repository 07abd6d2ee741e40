package print.io.view;

import java.util.*;

/** Stand-in for the print-shop SDK's ColorPreviewView (outside code, not served): only the members the print-shop screens call. */
public class ColorPreviewView extends android.view.View {
    public ColorPreviewView(android.content.Context context) { super(context); }
    public ColorPreviewView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
