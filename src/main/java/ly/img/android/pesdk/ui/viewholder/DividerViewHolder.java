/*
 * Occupies a list position with a holder that binds nothing, ignores selection and registers no
 * click listener, so the inflated view stays as laid out.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;

/**
 * A viewholder who do nothing
 */
public class DividerViewHolder extends DataSourceListAdapter.ItemHolder {
  public DividerViewHolder(View view) {
    super(view);
  }

  @Override
  protected void bindData(Object itemData) {

  }

  @Override
  public void setSelectedState(boolean stateIs) {

  }
}
