package print.io.view;

import java.util.*;

/** Stand-in for CustomScrollView of the print-shop SDK (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class CustomScrollView extends android.widget.ScrollView {
    public CustomScrollView(android.content.Context context) { super(context); }
    public CustomScrollView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public interface ScrollViewChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollViewChanged(int l, int t, int oldl, int oldt);
    }
    public void setScrollViewChangedListener(ScrollViewChangedListener a0) {  }
}
