// Stand-in for the photo editor SDK's space view holder (the SDK is not served): written from the
// space items in src/main/java/ly/img: a view as wide as the item's size.
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.DpSpaceItem;

public class SpaceFillViewHolder extends DataSourceListAdapter.ItemHolder {
  public SpaceFillViewHolder(View view) {
    super(view);
  }

  @Override
  protected void bindData(Object itemData) {
    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
    if (lp != null && itemData instanceof DpSpaceItem) {
      lp.width = Math.max(((DpSpaceItem) itemData).getSize(), 0);
      itemView.setLayoutParams(lp);
    }
  }

  @Override
  public void setSelectedState(boolean selected) {
  }
}
