package it.sephiroth.android.library.widget;

import java.util.*;

/** Stand-in for HListView of HListView (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class HListView extends android.widget.ListView {
    public HListView(android.content.Context context) { super(context); }
    public HListView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
