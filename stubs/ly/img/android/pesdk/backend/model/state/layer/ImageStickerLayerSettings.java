// Stand-in for the photo editor SDK's image sticker layer settings (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state.layer;

import android.graphics.Color;
import android.os.Parcel;

import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public class ImageStickerLayerSettings extends AbsLayerSettings {
  public ImageStickerLayerSettings(ImageStickerAsset asset) {
    super();
    setValue("asset", asset);
  }

  protected ImageStickerLayerSettings(Parcel parcel) {
    super(parcel);
  }

  public ImageStickerAsset getImageAsset() {
    return getValue("asset", (ImageStickerAsset) null);
  }

  public int inkColor() {
    return getValue("inkColor", Color.TRANSPARENT);
  }

  public void setInkColor(int color) {
    setValue("inkColor", color, "COLOR_FILTER");
  }

  public int tintColor() {
    return getValue("tintColor", Color.TRANSPARENT);
  }

  public void setTintColor(int color) {
    setValue("tintColor", color, "COLOR_FILTER");
  }

  @Override
  public String layerToolId() {
    return "imgly_tool_sticker_options";
  }
}
