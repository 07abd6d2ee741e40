// Stand-in for the photo editor SDK's AudioOverlaySettings (the SDK is not served): written from its callers in
// src/main/java/ly/img. The audio track over a video.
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

public class AudioOverlaySettings extends ImglySettings {

  public AudioOverlaySettings() {
    super(null);
  }

  protected AudioOverlaySettings(Parcel parcel) {
    super(parcel);
  }

  public ly.img.android.pesdk.backend.model.config.AudioTrackAsset audioTrackAsset() {
    return getValue("track", (ly.img.android.pesdk.backend.model.config.AudioTrackAsset) null);
  }

  public void setAudioTrackAsset(ly.img.android.pesdk.backend.model.config.AudioTrackAsset track) {
    setValue("track", track, "TRACK");
  }

  public float balance() {
    return getValue("balance", 0f);
  }

  public void setBalance(float balance) {
    setValue("balance", balance, "BALANCE");
  }

  public void setStartTime(long start) {
    setValue("start", start, "START");
  }

}
