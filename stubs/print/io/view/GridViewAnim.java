package print.io.view;

import java.util.*;

/** Stand-in for GridViewAnim of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class GridViewAnim extends android.widget.GridView {
    public GridViewAnim(android.content.Context context) { super(context); }
    public GridViewAnim(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
