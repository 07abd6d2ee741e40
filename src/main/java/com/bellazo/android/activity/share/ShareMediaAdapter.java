/*
 * Shows a list of media URLs as square images in a Gallery, passing the URLs and image cache to
 * UrlListAdapter and supplying only how each cell view is built.
 */
package com.bellazo.android.activity.share;

import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bellazo.android.service.PbWebImageCache;

/**
 * Displays list of media URLs as images in a gallery control.
 */
public class ShareMediaAdapter extends UrlListAdapter {

  public ShareMediaAdapter(String[] urls, PbWebImageCache cache) {
    super(urls, cache);
  }

  @Override
  protected ImageView createView(ViewGroup viewGroup) {
      ImageView view = new ImageView(viewGroup.getContext());
      // Gallery.LayoutParams takes raw pixel sizes, so each cell is 150 by 150 pixels.
      view.setLayoutParams(new Gallery.LayoutParams(150, 150));
      // Scales the image to fill the square, cropping whatever overflows.
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return view;
  }
}
