package print.io.view.swipe;

import java.util.*;

/** Stand-in for the print-shop SDK's SwipeItemView (outside code, not served): only the members the print-shop screens call. */
public class SwipeItemView<T, U> extends android.widget.FrameLayout {
    public SwipeItemView(android.content.Context context) { super(context); }
    public SwipeItemView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface ItemActions<T> {
    }
    public static class ItemListener<T> {
    }
}
