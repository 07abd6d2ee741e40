/*
 * Shows a ColorItem as a swatch with an optional name, and lets a selected custom color follow the
 * color pipette. Binding stores the item in currentItem and paints the swatch from its ARGB value.
 * Clicks dispatch selection and then the item click. While the content holder is selected and the
 * holder attached, onColorValueChanged copies the pipette's picked color into a CustomColorItem,
 * and onPositionChanged copies the pipette's position ratios into it.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.CustomColorItem;

public class ColorViewHolder
  extends DataSourceListAdapter.ItemHolder
  implements View.OnClickListener {

  private ColorItem currentItem;
  public final View contentHolder;

  private final TextView textView;
  private final View colorView;
  private final View itemOptionIcon;

  public ColorViewHolder(View view) {
    super(view);

    textView = view.findViewById(R.id.textId);
    colorView = view.findViewById(R.id.colorViewId);
    contentHolder = view.findViewById(R.id.contentHolderId);
    itemOptionIcon = view.findViewById(R.id.itemOptionIconId);
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  /**
   * Field initializers run after super(view), so this lookup happens once per holder, before the
   * constructor body assigns the views.
   */
  private ColorPipetteState colorPipetteState = getStateHandler().getState
    (ColorPipetteState.class);

  @Override
  protected void bindData(Object itemData) {
    bindData((ColorItem) itemData);
  }

  protected void bindData(ColorItem item) {
    // Kept so the pipette callbacks below know which item this holder currently shows; rebinding a
    // recycled holder replaces it.
    currentItem = item;
    itemView.setContentDescription(item.getName());

    if (textView != null) {
      textView.setText(item.getName());
    }
    if (colorView != null) {
      colorView.setBackgroundColor(item.getColor().toArgb());
    }
  }

  /**
   * Only the selected, attached holder reacts, and only for a CustomColorItem; any other item
   * ignores pipette changes. Unlike onPositionChanged, the color write is followed by
   * dispatchInvalidate.
   */
  protected void onColorValueChanged() {
    if (contentHolder.isSelected() && isAttached) {
      if (currentItem instanceof CustomColorItem) {
        ((CustomColorItem) currentItem).setColorValue(colorPipetteState.getPickedColor());
        dispatchInvalidate();
      }
    }
  }

  protected void onPositionChanged() {
    if (contentHolder.isSelected() && isAttached) {
      if (currentItem instanceof CustomColorItem) {
        CustomColorItem customColorItem = ((CustomColorItem) currentItem);
        customColorItem.setRatioX(colorPipetteState.getPositionX());
        customColorItem.setRatioY(colorPipetteState.getPositionY());
      }
    }
  }

  @Override
  public void setSelectedState(boolean stateIs) {
    // When deselected, the option icon is set to GONE, which removes it from the layout instead of
    // just hiding it.
    if (itemOptionIcon != null) {
      itemOptionIcon.setVisibility(stateIs ? View.VISIBLE : View.GONE);
    }
    contentHolder.setSelected(stateIs);
  }
}
