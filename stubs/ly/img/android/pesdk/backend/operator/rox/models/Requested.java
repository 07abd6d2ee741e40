// Stand-in for the photo editor SDK's render request (the SDK is not served; the GL renderer is
// not rebuilt): written from the layers and operations in src/main/java/ly/img, which also name it
// RenderRequest. What a render asks for: a region of the image at a scale, for preview or export.
package ly.img.android.pesdk.backend.operator.rox.models;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;

public interface Requested {
  MultiRect getRegion();

  MultiRect region();

  MultiRect getTargetRect();

  Transformation getTransformation();

  float getScale();

  int getWidth();

  int getHeight();

  boolean isPreview();

  boolean isPreviewMode();

  boolean isRealtime();
}
