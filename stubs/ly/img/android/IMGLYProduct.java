// Stand-in for the photo editor SDK's product enum (the SDK is not served): the photo editor
// (PESDK) or the video editor (VESDK), written from the callers in src/main/java/ly/img. The photo
// editor offers the photo tools, the video editor the video tools too.
package ly.img.android;

import android.content.Context;

import java.util.EnumSet;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public enum IMGLYProduct {
  PESDK(EnumSet.range(Feature.TRANSFORM, Feature.BRUSH)),
  VESDK(EnumSet.allOf(Feature.class));

  private final EnumSet<Feature> features;

  IMGLYProduct(EnumSet<Feature> features) {
    this.features = features;
  }

  public boolean hasFeature(Feature feature) {
    return features.contains(feature);
  }

  /** The product of the editor that owns the context; the photo editor elsewhere. */
  public static IMGLYProduct fromContext(Context context) {
    try {
      return StateHandler.findFromContext(context).getProduct();
    } catch (StateHandler.NotFoundException e) {
      return PESDK;
    }
  }
}
