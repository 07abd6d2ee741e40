// Stand-in for the photo editor SDK's transformed point (the SDK is not served): written from the
// UI elements in src/main/java/ly/img/android/pesdk/ui/layer. A point in source and destination
// coordinates of a transformation.
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Matrix;

public class TransformedVector implements Recyclable {
  public float sourceX, sourceY, destinationX, destinationY;
  private final Matrix transformation = new Matrix();

  /**
   * Always a new vector in this stub; in the SDK, obtain draws one from a pool.
   */
  public static TransformedVector obtain() {
    return new TransformedVector();
  }

  public static void recycle(TransformedVector vector) {
  }

  public float getSourceX() {
    return sourceX;
  }

  public float getSourceY() {
    return sourceY;
  }

  public void setTransformation(Matrix matrix) {
    transformation.set(matrix);
  }

  public void setDestination(float x, float y) {
    destinationX = x;
    destinationY = y;
    Matrix inverse = new Matrix();
    transformation.invert(inverse);
    float[] p = {x, y};
    inverse.mapPoints(p);
    sourceX = p[0];
    sourceY = p[1];
  }

  public void setSource(float x, float y) {
    sourceX = x;
    sourceY = y;
    float[] p = {x, y};
    transformation.mapPoints(p);
    destinationX = p[0];
    destinationY = p[1];
  }

  @Override
  public void recycle() {
  }
}
