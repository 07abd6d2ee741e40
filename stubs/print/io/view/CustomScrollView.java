package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Stand-in for the print-shop SDK's scroll view (outside code, not served): a ScrollView that reports its scrolling. */
public class CustomScrollView extends ScrollView {
    public interface ScrollViewChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollViewChangedListener listener;

    public CustomScrollView(Context context) { super(context); }
    public CustomScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setScrollViewChangedListener(ScrollViewChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScrollChanged(l, t, oldl, oldt);
    }
}
