/*
 * Draws one corner bracket of a frame as an L-shaped stroke, 14 dp on each side, in a color shared
 * by all instances. Every corner type uses the same path and differs only by the quarter turn that
 * getAngle adds to the element's rotation. Touch distance is measured from the element origin in
 * element space.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.res.ResourcesCompat

import com.bellazo.android.R

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.layer.base.UIElement
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.backend.model.chunk.TransformedVector

class EdgeUIElement(private val type: Type) : UIElement() {

  enum class Type {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
  }

  companion object {
    /**
     * This value is copied into the paint during construction, so changing it affects only
     * elements created afterwards.
     */
    var handleColor =
        ResourcesCompat.getColor(PESDK.getAppResources(),
            R.color.imgly_sprite_handle_thumb_color, PESDK.getAppContext().theme)
  }

  private val path = Path()

  init {
    fixedSize = true
    paint.color = handleColor
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = (uiDensity * 2)

    // The path runs from the bottom-left up to the top-left and then right to the top-right, which
    // gives an L open towards the bottom-right. It is built once, so its size follows uiDensity at
    // construction time.
    path.moveTo(0f, getHeight())
    path.lineTo(0f, 0f)
    path.lineTo(getWidth(), 0f)
  }

  override fun getHeight(): Float {
    return 14 * uiDensity
  }

  override fun getWidth(): Float {
    return 14 * uiDensity
  }

  /**
   * The size is fixed by getWidth and getHeight, so both setters reject every value.
   */
  override fun setWidth(value: Float) {
    throw RuntimeException("Set width is not supported, change EdgeUIElement.EDGE_WIDTH_IN_DP instead.");
  }

  override fun setHeight(value: Float) {
    throw RuntimeException("Set height is not supported, change EdgeUIElement.EDGE_HEIGHT_IN_DP instead.");
  }

  // Each corner reuses the same path, rotated into place
  override fun getAngle() : Float {
    // For example, BOTTOM_RIGHT with rotation 10 gives 190, which turns the top-left bracket half
    // a turn into the opposite corner.
    return rotation + when (type) {
      EdgeUIElement.Type.TOP_LEFT -> 0
      EdgeUIElement.Type.TOP_RIGHT -> 90
      EdgeUIElement.Type.BOTTOM_LEFT -> 270
      EdgeUIElement.Type.BOTTOM_RIGHT -> 180
    }
  }

  override fun draw(canvas: Canvas) {
    canvas.drawPath(path, paint)
  }

  override fun getIndicatorColor() = paint.color

  // Distance of the touch point from the element origin, measured in element space
  override fun getTouchDistance(vectorPos: TransformedVector): Float {
    val touchPos = TransformedVector.obtain();
    touchPos.setTransformation(getTransformation())
    touchPos.setDestination(vectorPos.sourceX, vectorPos.sourceY)

    val distance = MathUtils.distance(0f, 0f, touchPos.sourceX, touchPos.sourceY)

    TransformedVector.recycle(touchPos)
    return distance
  }
}
