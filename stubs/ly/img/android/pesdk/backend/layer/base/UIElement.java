// Stand-in for the photo editor SDK's UI element (the SDK is not served): written from the UI
// elements in src/main/java/ly/img/android/pesdk/ui/layer: a handle drawn over the stage at a
// position, size, pivot and rotation, that a touch can hit.
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.chunk.TransformedVector;

public abstract class UIElement {
  protected final float uiDensity = PESDK.getResources().getDisplayMetrics().density;
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected final float[] pivot = {0.5f, 0.5f};
  protected final float[] position = {0f, 0f};
  protected float elementWidth = 0f;
  protected float elementHeight = 0f;
  protected float rotation = 0f;
  protected boolean fixedSize = false;
  private int id;
  private final Transformation transformation = Transformation.permanent();

  public abstract void draw(Canvas canvas);

  public abstract float getTouchDistance(TransformedVector vectorPos);

  public int getIndicatorColor() {
    return 0xFFFFFFFF;
  }

  public float[] getPivot() {
    return pivot;
  }

  public float getWidth() {
    return elementWidth;
  }

  public void setWidth(float width) {
    elementWidth = width;
  }

  public float getHeight() {
    return elementHeight;
  }

  public void setHeight(float height) {
    elementHeight = height;
  }

  public float getAngle() {
    return rotation;
  }

  public void setPositionY(float y) {
    position[1] = y;
    invalidate();
  }

  public float x() {
    return position[0];
  }

  public float y() {
    return position[1];
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /** The element's transformation: position, rotation and pivot. */
  public Transformation getTransformation() {
    transformation.reset();
    transformation.postTranslate(-pivot[0] * getWidth(), -pivot[1] * getHeight());
    transformation.postRotate(getAngle());
    transformation.postTranslate(position[0], position[1]);
    return transformation;
  }

  public void invalidate() {
  }
}
