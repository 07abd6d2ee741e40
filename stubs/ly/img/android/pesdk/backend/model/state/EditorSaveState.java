// Stand-in for the photo editor SDK's EditorSaveState (the SDK is not served): written from its callers in
// src/main/java/ly/img. Whether an export runs.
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

public class EditorSaveState extends ImglyState {

  public boolean isSaving() {
    return getStateModel(ProgressState.class).isExportRunning();
  }

}
