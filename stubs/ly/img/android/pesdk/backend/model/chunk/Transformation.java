// Stand-in for the photo editor SDK's transformation (the SDK is not served): written from its
// callers in src/main/java/ly/img, which also name it TransformMatrix. An android.graphics.Matrix
// with pooling helpers.
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Matrix;

public class Transformation extends Matrix implements Recyclable {
  public Transformation() {
  }

  public Transformation(Matrix m) {
    super(m);
  }

  /**
   * A new matrix every time, and recycle() here is empty; in the SDK, obtained transformations
   * come from a pool that recycle() refills.
   */
  public static Transformation obtain() {
    return new Transformation();
  }

  public static Transformation obtain(Matrix m) {
    return m == null ? new Transformation() : new Transformation(m);
  }

  public static Transformation obtainIn(RecyclerScope scope) {
    Transformation t = new Transformation();
    scope.bind(t);
    return t;
  }

  public static Transformation permanent() {
    return new Transformation();
  }

  public Transformation obtainInverted() {
    Transformation t = new Transformation();
    invert(t);
    return t;
  }

  public Transformation invertedIn(RecyclerScope scope) {
    Transformation t = obtainInverted();
    scope.bind(t);
    return t;
  }

  /** The angle (degrees) that a rotation by the given angle has after this transformation. */
  public float mapRotation(float degrees) {
    float[] v = {(float) Math.cos(Math.toRadians(degrees)), (float) Math.sin(Math.toRadians(degrees))};
    mapVectors(v);
    return (float) Math.toDegrees(Math.atan2(v[1], v[0]));
  }

  /** Whether this transformation mirrors (a negative determinant). */
  public boolean isMirrored() {
    float[] m = new float[9];
    getValues(m);
    return m[MSCALE_X] * m[MSCALE_Y] - m[MSKEW_X] * m[MSKEW_Y] < 0;
  }

  /** Maps the four points of src onto the four points of dst. */
  public boolean setPointMapping(float[] src, float[] dst) {
    return setPolyToPoly(src, 0, dst, 0, 4);
  }

  public float mapRadius(float r) {
    return super.mapRadius(r);
  }

  @Override
  public void recycle() {
  }
}
