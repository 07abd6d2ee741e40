package print.io.view.swipe;

import java.util.*;

/** Stand-in for SwipeItemView of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class SwipeItemView<T, U> extends android.widget.FrameLayout {
    public SwipeItemView(android.content.Context context) { super(context); }
    public SwipeItemView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface ItemActions<T> {
    }
    public static class ItemListener<T> {
    }
}
