// Stand-in for the photo editor SDK's horizontal list (the SDK is not served): written from its
// callers in src/main/java/ly/img. A RecyclerView with a horizontal layout.
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;

public class HorizontalListView extends RecyclerView {
  public HorizontalListView(Context context) {
    this(context, null);
  }

  public HorizontalListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
  }

  public void scrollToItem(AdapterItem item) {
    if (getAdapter() instanceof DataSourceListAdapter) {
      int i = ((DataSourceListAdapter) getAdapter()).getPosition(item);
      if (i >= 0) scrollToPosition(i);
    }
  }

  public void scrollToItem(int position) {
    scrollToPosition(position);
  }

  public void centerOnPosition(int position, boolean animated) {
    if (position >= 0) scrollToPosition(position);
  }
}
