package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Stand-in for the print-shop SDK's animated photo grid (outside code, not served): a plain GridView. */
public class GridViewAnim extends GridView {
    public GridViewAnim(Context context) {
        super(context);
    }

    public GridViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
