// Stand-in for the photo editor SDK's LoadState (the SDK is not served): written from its callers in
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

public class LoadState extends ImglyState {

  /** The size of the source image. */
  public ImageSize getImageSize() {
    Uri source = getStateModel(LoadSettings.class).getSource();
    return source == null ? ImageSize.ZERO : ImageSource.create(source).getSize();
  }

  public boolean isSourceReadable() {
    return !getImageSize().isEmpty();
  }

  /** The source video (video editor); none for a photo. */
  public VideoSource getVideoSource() {
    return null;
  }

  public VideoSource videoSource() {
    return getVideoSource();
  }

  public VideoSource getSource() {
    return getVideoSource();
  }

  public void initialize() {
    dispatch("LoadState.SOURCE_INFO");
  }

}
