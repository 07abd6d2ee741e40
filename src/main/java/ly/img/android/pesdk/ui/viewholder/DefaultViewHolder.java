/*
 * Displays a BaseColorItem with a name and a thumbnail, loading thumbnails that are not static in
 * two phases. bindData(item) sets the text and either the static thumbnail source or an empty
 * image. createAsyncData builds an AsyncThumbnail for the other items, and bindData(item, thumb)
 * puts it into the image view. In the video product a GIF thumbnail is kept as a drawable;
 * otherwise a bitmap is rendered. Clicks dispatch selection and then the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import com.bellazo.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.BaseColorItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import ly.img.android.IMGLYProduct;

public class DefaultViewHolder extends DataSourceListAdapter.ItemHolder implements View
  .OnClickListener {
  public final View contentHolder;

  private final TextView textView;
  private final ImageSourceView imageView;

  private final Context context;

  public DefaultViewHolder(View view) {
    super(view);

    textView = view.findViewById(R.id.textId);
    imageView = view.findViewById(R.id.imageViewId);
    contentHolder = view.findViewById(R.id.contentHolderId);
    contentHolder.setOnClickListener(this);
    context = view.getContext();
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  protected Object createAsyncData(Object itemData) {
    return createAsyncData((BaseColorItem) itemData);
  }

  protected AsyncThumbnail createAsyncData(BaseColorItem item) {
    // Returning null here, when the image view is missing or the thumbnail is static, turns the
    // second bind phase into a no-op through its null check.
    if (imageView == null || item.hasStaticThumbnail()) {
      return null;
    }

    ImageSource thumbnailSource = item.getThumbnailSource();

    // Animated GIF thumbnails are only shown as drawables in the video editor
    if (thumbnailSource != null
      && thumbnailSource.getImageFormat() == ImageFileFormat.GIF
      && IMGLYProduct.fromContext(context) == IMGLYProduct.VESDK) {
      return new AsyncThumbnail(thumbnailSource.getDrawable());
    } else {
      // The requested size is 64 scaled by uiDensity and rounded; at a density of 2.625 that is
      // Math.round(168.0) = 168.
      return new AsyncThumbnail(item.getThumbnailBitmap(
        Math.round(uiDensity * 64f)));
    }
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

    if (imageView != null) {
      if (item.hasStaticThumbnail()) {
        imageView.setImageSource(item.getThumbnailSource());
      } else {
        // Clears any image a reused view still shows until the async thumbnail is bound.
        imageView.setImageBitmap(null);
      }
    }
  }

  @Override
  protected void bindData(Object itemData, Object asyncData) {
    bindData((BaseColorItem) itemData, (AsyncThumbnail) asyncData);
  }

  protected void bindData(BaseColorItem item, AsyncThumbnail thumb) {
    if (imageView == null) {
      return;
    }

    if (thumb == null) {
      return;
    }

    // Only one field of an AsyncThumbnail is assigned. If the bitmap is null, the drawable is used
    // instead, and for a thumbnail built from a null bitmap that is also null, so the view is left
    // empty.
    if (thumb.bitmap != null) {
      imageView.setImageBitmap(thumb.bitmap);
    } else {
      imageView.setImageDrawable(thumb.drawable);
    }
  }

  /**
   * Holds the result of createAsyncData. Each instance runs exactly one constructor, so one of
   * bitmap or drawable is assigned and the other stays null.
   */
  protected static class AsyncThumbnail {
    private Bitmap bitmap;
    private Drawable drawable;

    AsyncThumbnail(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    AsyncThumbnail(Drawable drawable) {
      this.drawable = drawable;
    }
  }

  @Override
  public void setSelectedState(boolean stateIs) {
    contentHolder.setSelected(stateIs);
  }
}
