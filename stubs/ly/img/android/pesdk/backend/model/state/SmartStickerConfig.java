// Stand-in for the photo editor SDK's SmartStickerConfig (the SDK is not served): written from its callers in
// src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class SmartStickerConfig extends ImglySettings {

  /** The weather for the smart weather sticker; none unless the app sets one. */
  public ly.img.android.pesdk.backend.smart.WeatherProvider getWeatherProvider() {
    return getValue("weatherProvider", (ly.img.android.pesdk.backend.smart.WeatherProvider) null);
  }

  public void setWeatherProvider(ly.img.android.pesdk.backend.smart.WeatherProvider provider) {
    setValue("weatherProvider", provider);
  }

  public SmartStickerConfig() {
    super(null);
  }

  protected SmartStickerConfig(Parcel parcel) {
    super(parcel);
  }

}
