// Stand-in for the photo editor SDK's frame asset (the SDK is not served): a frame around the
// image, drawn from a drawable of its id where the app has one. Written from its callers in
// src/main/java/ly/img. The stand-in's frames scale with the image, so they fit every crop.
package ly.img.android.pesdk.backend.model.config;

public class FrameAsset extends AbstractAsset {
  public static final FrameAsset NONE = new FrameAsset("imgly_frame_none");

  public FrameAsset(String id) {
    super(id);
  }

  public boolean isNone() {
    return "imgly_frame_none".equals(id);
  }

  public boolean hasRotation() {
    return false;
  }

  public boolean hasFlip() {
    return false;
  }

  public boolean hasScale() {
    return true;
  }

  public boolean matchesRatio(NamedOption ratio) {
    return true;
  }

  public Float getDefaultWidth() {
    return 0.1f;
  }

  public boolean isWidthFixed() {
    return false;
  }
}
