// Stand-in for the photo editor SDK's ColorPipetteState (the SDK is not served): written from its callers in
// src/main/java/ly/img. The colour picked from the image.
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

public class ColorPipetteState extends ImglyState {

  private int pickedColor;
  private float positionX = 0.5f, positionY = 0.5f;

  public int getPickedColor() {
    return pickedColor;
  }

  public float getPositionX() {
    return positionX;
  }

  public float getPositionY() {
    return positionY;
  }

  public void setPickedColor(int color, float x, float y) {
    pickedColor = color;
    positionX = x;
    positionY = y;
    dispatch("ColorPipetteState.COLOR");
  }

}
