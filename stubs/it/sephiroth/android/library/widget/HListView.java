package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Plain stand-in for the HListView library's horizontal list (outside code): a ListView that shows the adapter's rows (not sideways). */
public class HListView extends ListView {
    public HListView(Context context) { super(context); }
    public HListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public HListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
