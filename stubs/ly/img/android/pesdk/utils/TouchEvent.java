// Stand-in for the photo editor SDK's touch event (the SDK is not served): written from its
// callers in src/main/java/ly/img. It keeps the pointer positions of a gesture, from its start,
// and gives the move, scale and rotation since then.
package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Recyclable;
import ly.img.android.pesdk.backend.model.chunk.Transformation;

public class TouchEvent implements Recyclable {
  public static class TransformDiff implements Recyclable {
    public float xDiff, yDiff, scale = 1f, angleDiff, startAngle;
    public float startX, startY, endX, endY, distanceDiff;

    @Override
    public void recycle() {
    }
  }

  /** The event in screen coordinates (this event when it is one). */
  public TouchEvent screenEvent = this;
  public boolean isStart;
  private boolean checkpoint;
  private boolean release;
  private float[][] start = new float[2][2];
  private float[][] current = new float[2][2];
  private int pointerCount;
  private float[] fixedCenter;

  public TouchEvent() {
  }

  /** Takes the pointers of a MotionEvent; a down or pointer change starts a new gesture. */
  public void set(MotionEvent event) {
    int action = event.getActionMasked();
    actionMasked = action;
    pointerCount = Math.min(event.getPointerCount(), 2);
    for (int i = 0; i < pointerCount; i++) {
      current[i][0] = event.getX(i);
      current[i][1] = event.getY(i);
    }
    isStart = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
    checkpoint = isStart || action == MotionEvent.ACTION_POINTER_UP;
    release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    if (checkpoint) {
      for (int i = 0; i < 2; i++) start[i] = current[i].clone();
    }
  }

  private int actionMasked;

  public int getActionMasked() {
    return actionMasked;
  }

  public boolean isCheckpoint() {
    return checkpoint;
  }

  public boolean isRelease() {
    return release;
  }

  public int getPointerCount() {
    return pointerCount;
  }

  public float[] getPosition(int index) {
    return current[index].clone();
  }

  public float[] getStartPosition(int index) {
    return start[index].clone();
  }

  public void setFixedCenterPoint(float x, float y) {
    fixedCenter = new float[]{x, y};
  }

  public TransformDiff obtainTransformDiff() {
    TransformDiff d = new TransformDiff();
    d.startX = start[0][0];
    d.startY = start[0][1];
    d.endX = current[0][0];
    d.endY = current[0][1];
    d.xDiff = current[0][0] - start[0][0];
    d.yDiff = current[0][1] - start[0][1];
    if (pointerCount > 1 || fixedCenter != null) {
      float[] s0 = start[0], c0 = current[0];
      float[] s1 = fixedCenter != null ? fixedCenter : start[1];
      float[] c1 = fixedCenter != null ? fixedCenter : current[1];
      float startDist = MathUtils.distance(s0[0], s0[1], s1[0], s1[1]);
      float dist = MathUtils.distance(c0[0], c0[1], c1[0], c1[1]);
      d.scale = startDist > 0 ? dist / startDist : 1f;
      d.startAngle = AngleUtils.angle(s1[0] - s0[0], s1[1] - s0[1]);
      d.angleDiff = AngleUtils.angle(c1[0] - c0[0], c1[1] - c0[1]) - d.startAngle;
      d.distanceDiff = dist - startDist;
      if (fixedCenter == null) {
        d.xDiff = (c0[0] + c1[0] - s0[0] - s1[0]) / 2;
        d.yDiff = (c0[1] + c1[1] - s0[1] - s1[1]) / 2;
      }
    }
    return d;
  }

  public TransformDiff obtainTransformDifference() {
    return obtainTransformDiff();
  }

  /** Whether the first pointer lies in the rectangle, transformed by the matrix. */
  public boolean hitTest(int index, MultiRect rect, Transformation matrix) {
    float[] p = getPosition(index);
    Matrix inverse = new Matrix();
    if (matrix != null) matrix.invert(inverse);
    inverse.mapPoints(p);
    return new RectF(rect).contains(p[0], p[1]);
  }

  @Override
  public void recycle() {
  }
}
