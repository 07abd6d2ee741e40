/*
 * An option item whose thumbnail is one fill picked by index from a ColorFillSource built over two
 * preview drawables. Because setIndex changes which fill is picked, the thumbnail is marked
 * non-static. The source and the index are parceled after the OptionItem state and read back in
 * that order.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.utils.ColorFillSource;

/**
 * An option item whose thumbnail is taken from a color fill source.
 */
public class FilterPreviewItem extends OptionItem {

  private ly.img.android.pesdk.utils.ColorFillSource sources;
  private int index;

  public FilterPreviewItem(int identifier , int index) {
    // Goes through OptionItem, so the identifier must be one that both its name and image lookups
    // support.
    super(identifier);
    this.index = index;
    sources = new ly.img.android.pesdk.utils.ColorFillSource(ly.img.android.pesdk.backend.decoder.ImageSource.create(R.drawable.imgly_previewFillPrimary),
        ly.img.android.pesdk.backend.decoder.ImageSource.create(R.drawable.imgly_previewFillSecondary));
  }

  @Override
  public Bitmap getThumbnailBitmap() {
    return getThumbnailBitmap(1);
  }

  @Override
  public boolean hasStaticThumbnail() {
    return false;
  }

  @Override
  public Bitmap getThumbnailBitmap(int shortSideInPixel) {
    // The requested size is ignored; which index values are valid is up to ColorFillSource.
    return sources.getBitmap(index);
  }

  /**
   * Set the index of the fill that is used as thumbnail
   */
  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Order matters: the parcel constructor reads the source first, then the index.
    dest.writeParcelable(this.sources, flags);
    dest.writeInt(this.index);
  }

  protected FilterPreviewItem(Parcel in) {
    super(in);
    this.sources = in.readParcelable(ColorFillSource.class.getClassLoader());
    this.index = in.readInt();
  }

  public static final Parcelable.Creator<FilterPreviewItem> CREATOR = new Parcelable.Creator<FilterPreviewItem>() {
    @Override
    public FilterPreviewItem createFromParcel(Parcel source) {
      return new FilterPreviewItem(source);
    }

    @Override
    public FilterPreviewItem[] newArray(int size) {
      return new FilterPreviewItem[size];
    }
  };
}
