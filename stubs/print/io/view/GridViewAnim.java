package print.io.view;

import java.util.*;

/** Stand-in for the print-shop SDK's GridViewAnim (outside code, not served): only the members the print-shop screens call. */
public class GridViewAnim extends android.widget.GridView {
    public GridViewAnim(android.content.Context context) { super(context); }
    public GridViewAnim(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
