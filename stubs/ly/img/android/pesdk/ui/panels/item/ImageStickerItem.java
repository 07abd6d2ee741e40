// Stand-in for the photo editor SDK's ImageStickerItem (the SDK is not served): written from its callers in
// src/main/java/ly/img and the app's image info screen.
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellazo.android.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class ImageStickerItem extends PanelItem {
  public ImageStickerItem(String id, int nameRes, ImageSource sticker) {
    super(id, nameRes, sticker);
  }

  public ImageSource getStickerSource() {
    return thumbnailSource;
  }

  protected ImageStickerItem(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<ImageStickerItem> CREATOR = new Parcelable.Creator<ImageStickerItem>() {
    @Override
    public ImageStickerItem createFromParcel(Parcel source) {
      return new ImageStickerItem(source);
    }

    @Override
    public ImageStickerItem[] newArray(int size) {
      return new ImageStickerItem[size];
    }
  };
}
