// Stand-in for the photo editor SDK's pooled render request (the SDK is not served; the GL
// renderer is not rebuilt): written from RoxOperation and the operations, which also name it
// PooledRequest and RenderBuffer.
package ly.img.android.pesdk.backend.operator.rox.models;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Recyclable;
import ly.img.android.pesdk.backend.model.chunk.Transformation;

public class Request implements Requested, SourceRequest, Recyclable {
  private final MultiRect region = MultiRect.obtain();
  private final Transformation transformation = Transformation.obtain();
  private boolean preview = true;
  private float scale = 1f;

  public static Request obtain() {
    return new Request();
  }

  public static Request obtain(Requested from) {
    Request r = new Request();
    r.copyFrom(from);
    return r;
  }

  public void copyFrom(Requested from) {
    region.set(from.getRegion());
    transformation.set(from.getTransformation());
    preview = from.isPreview();
    scale = from.getScale();
  }

  public void applyRegion(MultiRect rect) {
    region.set(rect);
  }

  public void applyTransformation(Transformation t) {
    transformation.set(t);
  }

  public boolean getPreview() {
    return preview;
  }

  public void setPreview(boolean preview) {
    this.preview = preview;
  }

  @Override
  public MultiRect getRegion() {
    return region;
  }

  @Override
  public MultiRect region() {
    return region;
  }

  @Override
  public MultiRect getTargetRect() {
    return MultiRect.obtain(0, 0, getWidth(), getHeight());
  }

  @Override
  public Transformation getTransformation() {
    return transformation;
  }

  @Override
  public float getScale() {
    return scale;
  }

  @Override
  public void setScale(float scale) {
    this.scale = scale;
  }

  @Override
  public int getWidth() {
    return Math.round(region.width() * scale);
  }

  @Override
  public int getHeight() {
    return Math.round(region.height() * scale);
  }

  @Override
  public boolean isPreview() {
    return preview;
  }

  @Override
  public boolean isPreviewMode() {
    return preview;
  }

  @Override
  public void setPreviewMode(boolean preview) {
    this.preview = preview;
  }

  @Override
  public boolean isRealtime() {
    return preview;
  }

  @Override
  public Requested getRequested() {
    return this;
  }

  @Override
  public void setArea(MultiRect area) {
    region.set(area);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Requested && region.equals(((Requested) o).getRegion()) && preview == ((Requested) o).isPreview();
  }

  @Override
  public int hashCode() {
    return region.hashCode();
  }

  @Override
  public void recycle() {
  }
}
