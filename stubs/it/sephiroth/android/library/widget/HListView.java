package it.sephiroth.android.library.widget;

import java.util.*;

/** Stand-in for HListView's HListView (outside code, not served): only the members the print-shop screens call. */
public class HListView extends android.widget.ListView {
    public HListView(android.content.Context context) { super(context); }
    public HListView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
