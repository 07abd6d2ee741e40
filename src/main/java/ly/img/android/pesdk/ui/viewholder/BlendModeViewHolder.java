/*
 * Renders one blend-mode entry of a DataSourceListAdapter list. Binding a BaseColorItem puts its
 * name into the text view and the content description. A click on the content holder dispatches
 * selection and then the item click. Selection is shown by the content holder's selected flag and
 * by scaling the whole item view.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.BaseColorItem;

public class BlendModeViewHolder extends DataSourceListAdapter.ItemHolder implements View
  .OnClickListener {
  public final View contentHolder;

  private final TextView textView;

  public BlendModeViewHolder(View view) {
    super(view);

    textView = view.findViewById(R.id.textId);
    contentHolder = view.findViewById(R.id.contentHolderId);
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  protected void bindData(Object itemData) {
    bindData((BaseColorItem) itemData);
  }

  protected void bindData(BaseColorItem item) {
    itemView.setContentDescription(item.getName());

    if (textView != null) {
      textView.setText(item.getName());
    }
  }

  /**
   * Both axes get the same factor, so a deselected item shrinks evenly around the view's pivot,
   * and reselecting restores SELECTED_SCALE_VALUE.
   */
  @Override
  public void setSelectedState(boolean stateIs) {
    contentHolder.setSelected(stateIs);
    float scale = stateIs ? SELECTED_SCALE_VALUE : DESELECTED_SCALE_VALUE;
    itemView.setScaleX(scale);
    itemView.setScaleY(scale);
  }


  /**
   * These are static and non-final, so changing them affects every holder whose state is set
   * afterwards.
   */
  public static float DESELECTED_SCALE_VALUE = 0.7777778f;
  public static float SELECTED_SCALE_VALUE = 1;

}
