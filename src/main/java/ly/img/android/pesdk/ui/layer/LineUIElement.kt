/*
 * Draws a straight stroked line as an element whose width is the line length and whose height is
 * the stroke thickness. setLine places the origin at the first point and uses the pivot to choose
 * which side the thickness grows towards. It then rotates the element towards the second point,
 * and draw strokes along the local x axis. Touch hits are tested against a band around the line,
 * lengthened for short lines.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.bellazo.android.R

import kotlin.math.abs
import kotlin.math.max

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.layer.base.UIElement
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.backend.model.chunk.TransformedVector

class LineUIElement(
  private val defaultColor: Int =
      ResourcesCompat.getColor(PESDK.getAppResources(),
        R.color.imgly_sprite_handle_line_color, PESDK.getAppContext().theme),
  width : Float = 2.0f
) : UIElement() {

  enum class ThicknessDirection{
    TOP, CENTER, BOTTOM;
  }

  /**
   * Draw copies this into the paint each time, so it can change after construction, while the
   * indicator still reports defaultColor.
   */
  var color: Int = defaultColor;

  init {
    getPivot()[0] = 0f
    getPivot()[1] = 0f
    elementHeight = width * uiDensity
    paint.color = color
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = width * uiDensity
  }

  // Distance to the line, with an extra touch margin along its length for short lines
  override fun getTouchDistance(vectorPos: TransformedVector): Float {
    val minTouchLength = 20f
    // For example, at density 1 with a 5 px line, extra is 15 and len is 20, so local x from -15
    // to 20 counts as along the line.
    var extra = max(minTouchLength * uiDensity - getWidth(), 0f);
    var len = extra + getWidth();

    val touchPos = TransformedVector.obtain();
    touchPos.setTransformation(getTransformation())
    touchPos.setDestination(vectorPos.sourceX, vectorPos.sourceY)

    val distance = if (touchPos.sourceX >= -extra && touchPos.sourceX <= len) {
      // This is zero inside the thickness band and otherwise the distance past its nearer edge.
      // With height 4 and y 7 it gives |2 - 7| - 2 = 3.
      max(abs(getHeight() / 2f - touchPos.sourceY) - (getHeight() / 2f), 0f)
    } else {
      Float.MAX_VALUE
    }

    TransformedVector.recycle(touchPos)
    return distance
  }

  fun setLine(x1: Float, y1: Float, x2: Float, y2: Float, direction: ThicknessDirection) {
    position[0] = x1
    invalidate()
    val thicknessOffsetY = when (direction) {
      ThicknessDirection.TOP -> 0f
      ThicknessDirection.CENTER -> getHeight() / 2f
      ThicknessDirection.BOTTOM -> getHeight()
    }
    setPositionY(thicknessOffsetY + y1)
    getPivot()[1] = when (direction) {
      ThicknessDirection.TOP -> 0f
      ThicknessDirection.CENTER -> 0.5f
      ThicknessDirection.BOTTOM -> 1f
    }

    elementWidth = MathUtils.distance(x1, y1, x2, y2)
    // atan2 of start minus end points backwards, so adding 180° turns the element towards the end
    // point. For example, (0,0) to (0,10) gives -90 + 180 = 90.
    rotation = 180f + Math.toDegrees(Math.atan2((y1 - y2).toDouble(), (x1 - x2).toDouble())).toFloat()
  }

  override fun getWidth(): Float {
    return super.getWidth();
  }

  override fun setWidth(value: Float) {
    this.elementWidth = value
  }

  override fun draw(canvas: Canvas) {
    paint.color = color
    canvas.drawLine(0f, 0f, getWidth(), 0f, paint)
  }

  override fun getIndicatorColor() = defaultColor
}
