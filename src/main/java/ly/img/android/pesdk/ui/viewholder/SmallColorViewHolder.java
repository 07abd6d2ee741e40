/*
 * Shows a ColorItem as a small swatch tinted through a color matrix instead of a background color.
 * Each bind writes the item's channels into the diagonal of a reused 4x5 matrix. The matrix is
 * then set as the paint filter of the swatch view's hardware layer, so each channel of the view's
 * own drawing is multiplied. Selection shows the option icon and marks the content holder. Clicks
 * dispatch selection and then the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

public class SmallColorViewHolder
  extends DataSourceListAdapter.ItemHolder
  implements View.OnClickListener {
  public final View contentHolder;

  private final TextView textView;
  private final View colorView;
  private final View itemOptionIcon;
  private final Paint paint = new Paint();
  /**
   * This starts as the identity in the 4x5 ColorMatrix layout. Entries 0, 6, 12 and 18 scale red,
   * green, blue and alpha, and only those are overwritten.
   */
  private final float[] colorMatrixValues = new float[]{
    1f, 0, 0, 0, 0,
    0, 1f, 0, 0, 0,
    0, 0, 1f, 0, 0,
    0, 0, 0, 1f, 0
  };

  public SmallColorViewHolder(View view) {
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

  @Override
  protected void bindData(Object itemData) {
    bindData((ColorItem) itemData);
  }

  protected void bindData(ColorItem item) {
    itemView.setContentDescription(item.getName());

    if (textView != null) {
      textView.setText(item.getName());
    }
    if (colorView != null) {
      int color = item.getColor().toArgb();
      int r = Color.red(color);
      int g = Color.green(color);
      int b = Color.blue(color);
      int a = Color.alpha(color);
      // Example: an ARGB of alpha 255, red 255, green 128 and blue 0 gives scales of 1.0, about
      // 0.502, 0.0 and 1.0, so white pixels drawn by the view come out in that color.
      colorMatrixValues[0] = (float) r / 255f;
      colorMatrixValues[6] = (float) g / 255f;
      colorMatrixValues[12] = (float) b / 255f;
      colorMatrixValues[18] = (float) a / 255f;
      paint.setColorFilter(new ColorMatrixColorFilter(colorMatrixValues));
      // The filter takes effect when the hardware layer is composited. The paint and array are
      // shared across binds, so a new filter is built on each bind.
      colorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
  }

  @Override
  public void setSelectedState(boolean stateIs) {
    if (itemOptionIcon != null) {
      itemOptionIcon.setVisibility(stateIs ? View.VISIBLE : View.GONE);
    }
    contentHolder.setSelected(stateIs);
  }
}
