/*
 * Shows a fixed-size thumb image from a drawable resource, anchored by its center or its bottom
 * middle depending on the alignment. The bitmap is decoded once at construction and sets the
 * element's size. Draw paints the bitmap at that size, and touch distance is the straight-line
 * distance from the element origin once the touch is mapped into element space.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas

import androidx.annotation.DrawableRes

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.layer.base.UIElement
import ly.img.android.pesdk.utils.BitmapHelper
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.backend.model.chunk.TransformedVector

class ArrowThumbUIElement(
  val alignment: THUMB_ALIGNMENT,
  @DrawableRes res: Int) : UIElement() {

  enum class THUMB_ALIGNMENT {
    CENTER, BOTTOM;
  }

  private val thumbBitmap = BitmapHelper.decodeResource(PESDK.getAppResources(), res)

  init {
    when (alignment) {
      // Pivot values are fractions of the element size, so CENTER (0.5, 0.5) anchors the middle
      // and BOTTOM (0.5, 1) anchors the bottom middle.
      ArrowThumbUIElement.THUMB_ALIGNMENT.CENTER -> { pivot[0] = 0.5f; pivot[1] = 0.5f }
      ArrowThumbUIElement.THUMB_ALIGNMENT.BOTTOM -> { pivot[0] = 0.5f; pivot[1] = 1f }
    }
    elementWidth = thumbBitmap.width.toFloat()
    elementHeight = thumbBitmap.height.toFloat()
    fixedSize = true
  }

  // Distance of the touch point from the element origin, measured in element space
  override fun getTouchDistance(vectorPos: TransformedVector): Float {
    val touchPos = TransformedVector.obtain();
    touchPos.setTransformation(getTransformation())
    // The caller's point goes in as the destination, so sourceX and sourceY read back that point
    // in this element's own coordinates.
    touchPos.setDestination(vectorPos.sourceX, vectorPos.sourceY)

    val distance = MathUtils.distance(0f, 0f, touchPos.sourceX, touchPos.sourceY)

    TransformedVector.recycle(touchPos)
    return distance
  }

  override fun draw(canvas: Canvas) {
    val srcRect = MultiRect.obtain(0, 0, thumbBitmap.width, thumbBitmap.height)
    canvas.drawBitmap(thumbBitmap, null, srcRect, paint);
    srcRect.recycle()
  }

  /**
   * -0x1 has every bit set, which is opaque white as an ARGB color int.
   */
  override fun getIndicatorColor() = -0x1
}
