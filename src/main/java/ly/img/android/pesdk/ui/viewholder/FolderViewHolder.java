/*
 * Shows a FolderItem with its name and a thumbnail, and reports taps only as item clicks.
 * Selection comes from the item itself during binding, since setSelectedState does nothing. A
 * static thumbnail is set directly. Otherwise the image view is made transparent, createAsyncData
 * renders a bitmap, and bindData(item, bitmap) shows it at full opacity.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class FolderViewHolder extends DataSourceListAdapter.ItemHolder implements View
  .OnClickListener {
  public final View contentHolder;

  private final TextView textView;
  private final ImageSourceView imageView;

  public FolderViewHolder(View view) {
    super(view);

    textView = view.findViewById(R.id.textId);
    imageView = view.findViewById(R.id.imageViewId);
    contentHolder = view.findViewById(R.id.contentHolderId);
    contentHolder.setOnClickListener(this);
    receiveTouches = true;
  }

  @Override
  protected Object createAsyncData(Object itemData) {
    return createAsyncData((FolderItem) itemData);
  }

  /**
   * Returns null for static thumbnails, which bindData(item) already showed. Otherwise it renders
   * a bitmap sized 64 times uiDensity, rounded, for example 192 at density 3.
   */
  protected Bitmap createAsyncData(FolderItem item) {
    if (item.hasStaticThumbnail()) {
      return null;
    }
    return item.getThumbnailBitmap(Math.round(uiDensity * 64f));
  }

  @Override
  protected void bindData(Object itemData) {
    bindData((FolderItem) itemData);
  }

  protected void bindData(FolderItem item) {
    itemView.setContentDescription(item.getName());
    // The selected look is taken from the item on every bind, because setSelectedState is left
    // empty for this holder.
    itemView.setSelected(item.isSelected());

    if (textView != null) {
      textView.setText(item.getName());
    }

    if (imageView != null) {
      if (item.hasStaticThumbnail()) {
        imageView.setAlpha(1f);
        imageView.setImageSource(item.getThumbnailSource());
      } else {
        // Alpha 0 hides whatever image the reused view still holds until the async bitmap arrives
        // and restores full opacity.
        imageView.setAlpha(0f);
      }
    }
  }

  @Override
  protected void bindData(Object itemData, Object asyncData) {
    bindData((FolderItem) itemData, (Bitmap) asyncData);
  }

  protected void bindData(FolderItem item, Bitmap bitmap) {
    if (imageView != null) {
      imageView.setAlpha(1f);
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public void setSelectedState(boolean stateIs) {

  }

  @Override
  public void onClick(View v) {
    // Only the item click is dispatched; there is no dispatchSelection here, unlike the color
    // holders.
    dispatchOnItemClick();
  }
}
