// Stand-in for the photo editor SDK's rectangle (the SDK is not served): written from its callers
// in src/main/java/ly/img, which also name it CenteredRect and TransformedRect. A RectF with
// pooling helpers and the edge, aspect and transformation operations the layers use.
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

import ly.img.android.pesdk.backend.model.constant.RectEdge;

public class MultiRect extends RectF implements Recyclable {
  public double aspectRatio = 0;
  public float minSize = 0;
  public boolean limitToMinSize = false;
  private boolean fixedAspect = false;

  public MultiRect() {
  }

  /**
   * Every obtain variant here builds a new MultiRect, and recycle() below does nothing, so no
   * rectangle is ever pooled or reused; in the SDK, obtain takes a rectangle from a recycle pool
   * and recycle() hands it back.
   */
  public static MultiRect obtain() {
    return new MultiRect();
  }

  public static MultiRect obtain(float l, float t, float r, float b) {
    MultiRect m = new MultiRect();
    m.set(l, t, r, b);
    return m;
  }

  public static MultiRect obtain(double l, double t, double r, double b) {
    return obtain((float) l, (float) t, (float) r, (float) b);
  }

  public static MultiRect obtain(int l, int t, int r, int b) {
    return obtain((float) l, (float) t, (float) r, (float) b);
  }

  public static MultiRect obtainInt(int l, int t, int r, int b) {
    return obtain((float) l, (float) t, (float) r, (float) b);
  }

  public static MultiRect obtain(RectF rect) {
    MultiRect m = new MultiRect();
    if (rect != null) m.set(rect);
    return m;
  }

  public static MultiRect obtain(Rect rect) {
    MultiRect m = new MultiRect();
    if (rect != null) m.set(rect);
    return m;
  }

  public static MultiRect obtainEmpty() {
    return new MultiRect();
  }

  public static MultiRect obtainIn(RecyclerScope scope) {
    MultiRect m = new MultiRect();
    scope.bind(m);
    return m;
  }

  public static MultiRect obtainIn(RecyclerScope scope, RectF rect) {
    MultiRect m = obtain(rect);
    scope.bind(m);
    return m;
  }

  public static MultiRect create(RectF rect) {
    return obtain(rect);
  }

  public static MultiRect permanent() {
    return new MultiRect();
  }

  /** The largest rectangle of that aspect, scaled, centred in the container. */
  public static MultiRect generateCenteredRect(double aspect, double scale, double containerWidth, double containerHeight) {
    double w = containerWidth, h = containerHeight;
    if (aspect > 0) {
      if (w / h > aspect) w = h * aspect;
      else h = w / aspect;
    }
    w *= scale;
    h *= scale;
    double l = (containerWidth - w) / 2, t = (containerHeight - h) / 2;
    return obtain(l, t, l + w, t + h);
  }

  /** The largest rectangle of the aspect width : height centred in the container. */
  public static MultiRect generateCenteredRect(int aspectWidth, int aspectHeight, double containerWidth, double containerHeight) {
    return generateCenteredRect(aspectHeight == 0 ? 0 : aspectWidth / (double) aspectHeight, 1.0, containerWidth, containerHeight);
  }

  public void reset() {
    setEmpty();
  }

  /** The rectangle of the given size fitted into the maximum size (scaled down only, unless upscale). */
  public static MultiRect fitInto(MultiRect out, int width, int height, int maxWidth, int maxHeight, boolean upscale) {
    float scale = Math.min(maxWidth / (float) Math.max(width, 1), maxHeight / (float) Math.max(height, 1));
    if (!upscale) scale = Math.min(scale, 1f);
    out.set(0, 0, width * scale, height * scale);
    return out;
  }

  /** The rectangle of the given size scaled to fit into the container, centred. */
  public static MultiRect fitInto(RectF container, float width, float height, MultiRect out) {
    float scale = Math.min(container.width() / width, container.height() / height);
    float w = width * scale, h = height * scale;
    out.set(container.centerX() - w / 2, container.centerY() - h / 2, container.centerX() + w / 2, container.centerY() + h / 2);
    return out;
  }

  public float getWidth() {
    return width();
  }

  public float getHeight() {
    return height();
  }

  public float getLeft() {
    return left;
  }

  public float getTop() {
    return top;
  }

  public float getRight() {
    return right;
  }

  public float getBottom() {
    return bottom;
  }

  public float getAspect() {
    return height() == 0 ? 0 : width() / height();
  }

  public void setLeft(float left) {
    this.left = left;
  }

  public void setTop(float top) {
    this.top = top;
  }

  public void setRight(float right) {
    this.right = right;
  }

  public void setBottom(float bottom) {
    this.bottom = bottom;
  }

  public MultiRect setFrom(RectF rect) {
    set(rect);
    return this;
  }

  public MultiRect setRect(RectF rect) {
    set(rect);
    return this;
  }

  public MultiRect setRect(float l, float t, float r, float b) {
    set(l, t, r, b);
    return this;
  }

  public void setSize(float width, float height) {
    float cx = centerX(), cy = centerY();
    set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
  }

  public void setAspect(float aspect) {
    setFixedAspectRatio(aspect);
    applyLimits(null);
  }

  public void setCenter(float x, float y) {
    offset(x - centerX(), y - centerY());
  }

  public void scaleCentered(float scale) {
    setSize(width() * scale, height() * scale);
  }

  public void scaleSize(float scale) {
    scaleCentered(scale);
  }

  @Override
  public void scale(float scale) {
    set(left * scale, top * scale, right * scale, bottom * scale);
  }

  public MultiRect addMargin(float margin) {
    set(left - margin, top - margin, right + margin, bottom + margin);
    return this;
  }

  public MultiRect roundOut() {
    set((float) Math.floor(left), (float) Math.floor(top), (float) Math.ceil(right), (float) Math.ceil(bottom));
    return this;
  }

  public MultiRect obtainRoundOut() {
    return obtain(this).roundOut();
  }

  public MultiRect transformWith(Transformation transformation) {
    transformation.mapRect(this);
    return this;
  }

  /** Writes the four corners as x,y pairs: top-left, bottom-left, top-right, bottom-right. */
  public void writePoints(float[] points) {
    points[0] = left;
    points[1] = top;
    points[2] = left;
    points[3] = bottom;
    points[4] = right;
    points[5] = top;
    points[6] = right;
    points[7] = bottom;
  }

  public void setFixedAspectRatio(double aspect) {
    aspectRatio = aspect;
    fixedAspect = aspect > 0;
  }

  /** Keeps the fixed aspect ratio and the minimum size, around the centre. */
  public void applyLimits(RectF limits) {
    float w = width(), h = height();
    if (fixedAspect && aspectRatio > 0 && h > 0) {
      if (w / h > aspectRatio) w = (float) (h * aspectRatio);
      else h = (float) (w / aspectRatio);
    }
    if (limitToMinSize) {
      w = Math.max(w, minSize);
      h = Math.max(h, minSize);
    }
    setSize(w, h);
    if (limits != null) intersect(limits);
  }

  public void setEdgePosition(RectEdge edge, float x, float y) {
    switch (edge) {
      case TOP_LEFT:
        left = x;
        top = y;
        break;
      case TOP_RIGHT:
        right = x;
        top = y;
        break;
      case BOTTOM_LEFT:
        left = x;
        bottom = y;
        break;
      case BOTTOM_RIGHT:
        right = x;
        bottom = y;
        break;
      case TOP:
        top = y;
        break;
      case BOTTOM:
        bottom = y;
        break;
      case LEFT:
        left = x;
        break;
      case RIGHT:
        right = x;
        break;
    }
    sort();
  }

  public void moveEdgeTo(RectEdge edge, float[] position) {
    setEdgePosition(edge, position[0], position[1]);
  }

  @Override
  public void recycle() {
  }
}
