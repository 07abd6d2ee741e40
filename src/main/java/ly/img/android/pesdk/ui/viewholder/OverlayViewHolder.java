/*
 * Shows an OverlayItem with a label, a thumbnail, selection images and a percentage value text.
 * bindData(item) detects the none overlay by its identifier and hides the selected overlay and
 * shuffle images for it. setSelectedState shows the value text only for a selected item that is
 * not the none overlay. Static thumbnails are set at once; others stay transparent until
 * bindData(item, bitmap) supplies the rendered bitmap. onValueChanged writes the settings'
 * intensity into the value text as a percentage.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import ly.img.android.PESDK;

public class OverlayViewHolder extends DataSourceListAdapter.ItemHolder implements View
  .OnClickListener {
  public static boolean SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = true;
  protected final TextView labelTextView;
  protected final TextView valueTextView;
  protected final ImageSourceView imageView;
  protected final ImageSourceView selectedOverlay;
  protected final ImageSourceView selectedShuffle;
  public final View contentHolder;
  /**
   * This flag is reset on every bind. setSelectedState reads it, so it reflects the item bound
   * most recently.
   */
  private boolean isNoneOverlayItem = false;

  public OverlayViewHolder(View view) {
    super(view);

    imageView = view.findViewById(R.id.imageViewId);
    labelTextView = view.findViewById(R.id.labelTextId);
    valueTextView = view.findViewById(R.id.valueTextId);
    contentHolder = view.findViewById(R.id.contentHolderId);
    selectedOverlay = view.findViewById(R.id.selectedOverlayId);
    selectedShuffle = view.findViewById(R.id.selectedShuffleId);

    contentHolder.setOnClickListener(this);
  }

  @Override
  protected Object createAsyncData(Object itemData) {
    return createAsyncData((OverlayItem) itemData);
  }

  protected Bitmap createAsyncData(OverlayItem item) {
    if (item.hasStaticThumbnail()) {
      return null;
    }
    // The bitmap size is 64 scaled by uiDensity and rounded, for example 96 at density 1.5.
    return item.getThumbnailBitmap(Math.round(uiDensity * 64f));
  }

  @Override
  protected void bindData(Object itemData) {
    bindData((OverlayItem) itemData);
  }

  protected void bindData(OverlayItem item) {
    if (labelTextView != null) {
      labelTextView.setText(item.getName());
    }

    isNoneOverlayItem = "imgly_overlay_none".equals(item.getIdentifier());

    if (selectedOverlay != null) {
      // INVISIBLE keeps the space these images take in the layout for the none item.
      selectedOverlay.setVisibility(isNoneOverlayItem ? View.INVISIBLE : View.VISIBLE);
    }

    if (selectedShuffle != null) {
      selectedShuffle.setVisibility(isNoneOverlayItem ? View.INVISIBLE : View.VISIBLE);
    }

    if (imageView != null) {
      if (item.hasStaticThumbnail()) {
        imageView.setAlpha(1f);
        imageView.setImageSource(item.getThumbnailSource());
      } else {
        // A transparent image view hides the thumbnail a reused view may still hold until the
        // async bitmap is bound.
        imageView.setAlpha(0f);
      }
    }
  }

  @Override
  protected void bindData(Object itemData, Object asyncData) {
    bindData((OverlayItem) itemData, (Bitmap) asyncData);
  }

  protected void bindData(OverlayItem item, Bitmap bitmap) {
    if (imageView != null) {
      imageView.setAlpha(1f);
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public void setSelectedState(boolean stateIs) {
    if (valueTextView != null) {
      // INVISIBLE rather than GONE keeps the value text's space, so toggling selection does not
      // change the layout.
      valueTextView.setVisibility(stateIs && !isNoneOverlayItem
        ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  public void onValueChanged(OverlaySettings settings) {
    if (valueTextView != null) {
      // Intensity is scaled to a rounded percent: 0.755 gives Math.round(75.5) = 76, which is
      // passed to the imgly_percentValueFormat string.
      String text = PESDK.get().getString(R.string.imgly_percentValueFormat,
        Integer.valueOf(Math.round(settings.getIntensity() * 100f)));
      valueTextView.setText(text);
    }
  }
}
