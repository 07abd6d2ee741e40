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
    TransformDiff diff = new TransformDiff();
    diff.startX = start[0][0];
    diff.startY = start[0][1];
    diff.endX = current[0][0];
    diff.endY = current[0][1];
    diff.xDiff = current[0][0] - start[0][0];
    diff.yDiff = current[0][1] - start[0][1];
    if (pointerCount > 1 || fixedCenter != null) {
      float[] s0 = start[0], c0 = current[0];
      float[] s1 = fixedCenter != null ? fixedCenter : start[1];
      float[] c1 = fixedCenter != null ? fixedCenter : current[1];
      float startDist = MathUtils.distance(s0[0], s0[1], s1[0], s1[1]);
      float dist = MathUtils.distance(c0[0], c0[1], c1[0], c1[1]);
      diff.scale = startDist > 0 ? dist / startDist : 1f;
      diff.startAngle = AngleUtils.angle(s1[0] - s0[0], s1[1] - s0[1]);
      diff.angleDiff = AngleUtils.angle(c1[0] - c0[0], c1[1] - c0[1]) - diff.startAngle;
      diff.distanceDiff = dist - startDist;
      if (fixedCenter == null) {
        diff.xDiff = (c0[0] + c1[0] - s0[0] - s1[0]) / 2;
        diff.yDiff = (c0[1] + c1[1] - s0[1] - s1[1]) / 2;
      }
    }
    return diff;
  }

  public TransformDiff obtainTransformDifference() {
    return obtainTransformDiff();
  }

  /** Whether the first pointer lies in the rectangle, transformed by the matrix. */
  public boolean hitTest(int index, MultiRect rect, Transformation matrix) {
    float[] point = getPosition(index);
    Matrix inverse = new Matrix();
    if (matrix != null) matrix.invert(inverse);
    inverse.mapPoints(point);
    return new RectF(rect).contains(point[0], point[1]);
  }

  @Override
  public void recycle() {
  }
}
