/*
 * Represents one text alignment choice as a panel item whose thumbnail follows the current
 * alignment. The constructor creates one image source for every Paint.Align value up front,
 * indexed by ordinal, so setAlignment only switches which one getThumbnailBitmap returns.
 * Parceling writes the alignment as an ordinal, or -1 for null, followed by the image array, and
 * the parcel constructor reads them back in that order.
 */
package ly.img.android.pesdk.ui.panels.item;

import com.bellazo.android.R;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Item that represents a Alignment.
 */
public class AlignmentItem extends AlignableItem {

  private Paint.Align alignment;
  /**
   * Holds one entry per Paint.Align value at index ordinal(), each mapped to its own drawable by
   * getAlignRes.
   */
  private ly.img.android.pesdk.backend.decoder.ImageSource[] alignedImages;

  public AlignmentItem(int identifier, Paint.Align alignment) {
    super(identifier);
    this.alignment = alignment;

    alignedImages = new ly.img.android.pesdk.backend.decoder.ImageSource[Paint.Align.values().length];
    for (Paint.Align a : Paint.Align.values()) {
      alignedImages[a.ordinal()] = ly.img.android.pesdk.backend.decoder.ImageSource.create(getAlignRes(a));
    }
  }

  public int getAlignRes(Paint.Align alignment) {
    switch (alignment) {
    case CENTER:
      return R.drawable.imgly_alignCenterImage;
    case LEFT:
      return R.drawable.imgly_alignLeftImage;
    case RIGHT:
      return R.drawable.imgly_alignRightImage;
    default:
      // Reached only for an Align value outside the three handled cases.
      throw new RuntimeException("Unsupported align");
    }
  }

  public void setAlignment(Paint.Align alignment) {
    this.alignment = alignment;
  }

  @Override
  public Bitmap getThumbnailBitmap(int shortSideInPixel) {
    // The requested size is ignored, and alignment must be non-null here because its ordinal picks
    // the entry.
    return alignedImages[alignment.ordinal()].getBitmap();
  }

  @Override
  public boolean hasStaticThumbnail() {
    // Returns false because setAlignment can change which image is returned.
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.alignment == null ? -1 : this.alignment.ordinal());
    dest.writeTypedArray(this.alignedImages, flags);
  }

  protected AlignmentItem(Parcel in) {
    super(in);
    int tmpAlignment = in.readInt();
    this.alignment = tmpAlignment == -1 ? null : Paint.Align.values()[tmpAlignment];
    this.alignedImages = in.createTypedArray(ly.img.android.pesdk.backend.decoder.ImageSource.CREATOR);
  }

  public static final Parcelable.Creator<AlignmentItem> CREATOR = new Parcelable.Creator<AlignmentItem>() {
    @Override
    public AlignmentItem createFromParcel(Parcel source) {
      return new AlignmentItem(source);
    }

    @Override
    public AlignmentItem[] newArray(int size) {
      return new AlignmentItem[size];
    }
  };
}
