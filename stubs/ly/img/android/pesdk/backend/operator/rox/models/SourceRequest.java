// Stand-in for the photo editor SDK's source request (the SDK is not served; the GL renderer is
// not rebuilt): written from RoxOperation and AbstractRoxSaver: a request to the previous operation.
package ly.img.android.pesdk.backend.operator.rox.models;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RecyclerScope;

public interface SourceRequest {
  Requested getRequested();

  void setArea(MultiRect area);

  boolean isPreviewMode();

  void setPreviewMode(boolean preview);

  float getScale();

  void setScale(float scale);

  static Request obtain(RecyclerScope scope) {
    return Request.obtain();
  }
}
