/*
 * Draws the focus overlay for the linear, mirrored and radial modes, and turns touch gestures into
 * new focus values. At each gesture checkpoint, onEvent loads the current FocusSettings into
 * touchRect and hit-tests the pointer against the outer gradient thumbs and the inner radius edge.
 * Later moves rebuild displayRect from touchRect, apply the gesture's transform difference
 * according to the chosen thumb, and write the result back to FocusSettings. onDraw reads the
 * settings into displayRect and strokes lines or a circle plus thumb bitmaps, with opacity driven
 * by a fade animator that a touch resets and a release restarts. rotationMatrix is reused by every
 * drawing and mapping helper.
 */
package ly.img.android.pesdk.backend.layer

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.layer.base.UILayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapHelper
import ly.img.android.pesdk.utils.FocusRect
import ly.img.android.pesdk.utils.GeometryUtils
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TouchEvent

import com.bellazo.android.R

import ly.img.android.pesdk.backend.model.state.FocusSettings

import kotlin.math.roundToInt

internal open class FocusUILayer(stateHandler: StateHandler) : UILayer(stateHandler) {
  private val fadeAnimator: ValueAnimator
  /**
   * Starts at 0, so nothing is drawn until the first touch.
   */
  private var animationProgress = 0f
  private val paint: Paint
  private val bounds: RectF
  private var thumbType = FOCUS_THUMB_TYPE.NONE
  private val focusSettings = stateHandler.getStateModel(FocusSettings::class.java)
  private val centerThumbBitmap: Bitmap = BitmapHelper.decodeResource(PESDK.getAppContext(), R.drawable.imgly_icon_focus_center_thumb)
  private val gradientThumbBitmap: Bitmap = BitmapHelper.decodeResource(PESDK.getAppContext(), R.drawable.imgly_icon_focus_gradient_thumb)
  private val rotationMatrix: Transformation = Transformation.permanent()
  private val thumbRect = RectF()
  private val touchRect: FocusRect = FocusRect.obtain()
  private val displayRect: FocusRect = FocusRect.obtain()

  init {
    // Runs from 1 to 0 over 500 ms after a 2 s delay, storing each value as animationProgress, so
    // the overlay fades out completely 2.5 s after it is started.
    fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
      duration = 500
      startDelay = 2000
      addUpdateListener {
        animationProgress = it.animatedValue as? Float ?: 0f
        invalidate()
      }
    }
    paint = Paint().apply {
      style = Paint.Style.STROKE
      color = 0x60FFFFFF
      isAntiAlias = true
      isFilterBitmap = true
    }
    bounds = RectF()
  }

  override fun onDraw(canvas: Canvas) {
    if (!isShown || !MODES.contains(focusSettings.mode)) {
      return
    }
    // The reference is set first, and the relative focus settings are then converted against the
    // current image size and transformation.
    updateRects()
    displayRect.setRelativeValues(focusSettings.focusX,
        focusSettings.focusY,
        focusSettings.focusAngle,
        focusSettings.focusInnerRadius,
        focusSettings.focusOuterRadius)
    val centerX = displayRect.centerX
    val centerY = displayRect.centerY
    val rotation = displayRect.rotation
    val radius = displayRect.radius
    val blurRadius = displayRect.gradientRadius
    if (animationProgress > 0) {
      paint.strokeWidth = 2 * uiDensity
      // Alpha peaks at 128; a progress of 0.5 gives 64.
      paint.alpha = (128 * animationProgress).roundToInt()
      when (focusSettings.mode) {
        FocusSettings.MODE.LINEAR -> {
          // The half-length is five times the larger stage side, so the rotated line still crosses
          // the whole stage.
          val dimension = 5 * Math.max(stageRect.width(), stageRect.height()).toFloat()

          val clipViewPoints = floatArrayOf(centerX - dimension,
              centerY, centerX + dimension,
              centerY)

          transformPoints(centerX, centerY, rotation, clipViewPoints)

          drawCenterThumb(canvas, centerX, centerY, rotation, radius)

          canvas.drawLine(clipViewPoints[0],
              clipViewPoints[1],
              clipViewPoints[2],
              clipViewPoints[3],
              paint)

          drawGradientThumb(canvas, centerX, centerY, rotation, blurRadius,
              THUMB_ALIGNMENT.CENTER)

        }
        FocusSettings.MODE.MIRRORED -> {
          val dimension = 5 * Math.max(stageRect.width(), stageRect.height()).toFloat()

          // Two parallel lines at radius above and below the centre, rotated together around the
          // centre.
          val clipViewPoints = floatArrayOf(centerX - dimension,
              centerY - radius,
              centerX + dimension,
              centerY - radius,
              centerX - dimension,
              centerY + radius,
              centerX + dimension,
              centerY + radius)

          transformPoints(centerX, centerY, rotation, clipViewPoints)
          canvas.drawLine(clipViewPoints[0],
              clipViewPoints[1],
              clipViewPoints[2],
              clipViewPoints[3],
              paint)
          canvas.drawLine(clipViewPoints[4],
              clipViewPoints[5],
              clipViewPoints[6],
              clipViewPoints[7],
              paint)

          drawCenterThumb(canvas, centerX, centerY, rotation, radius)

          drawGradientThumb(canvas, centerX, centerY, rotation, blurRadius,
              THUMB_ALIGNMENT.BOTTOM)
          // Adding 180 degrees places the second thumb on the opposite side of the centre.
          drawGradientThumb(canvas, centerX, centerY, rotation + 180, blurRadius,
              THUMB_ALIGNMENT.BOTTOM)

        }
        FocusSettings.MODE.RADIAL -> {
          bounds.set(centerX - radius, centerY - radius,
              centerX + radius, centerY + radius)
          canvas.drawOval(bounds, paint)

          drawCenterThumb(canvas, centerX, centerY, rotation, radius)

          drawGradientThumb(canvas, centerX, centerY, rotation, blurRadius,
              THUMB_ALIGNMENT.BOTTOM)
          drawGradientThumb(canvas, centerX, centerY, rotation + 180, blurRadius,
              THUMB_ALIGNMENT.BOTTOM)
        }
        else -> {
        }
      }
    }
  }

  private fun drawCenterThumb(canvas: Canvas,
                              centerX: Float, centerY: Float, rotation: Float, radius: Float) {
    canvas.save()

    // rotationMatrix is shared with transformPoints, so it is reset before each use; save and
    // restore keep the rotation from reaching later draws.
    rotationMatrix.reset()
    rotationMatrix.setRotate(rotation, centerX, centerY)
    canvas.concat(rotationMatrix)

    // The thumb shrinks to the radius when the radius is below half the bitmap size: a 48 px
    // bitmap with radius 10 is drawn 20 px wide.
    val halfWidth = Math.min(centerThumbBitmap.width / 2f, radius)
    val halfHeight = Math.min(centerThumbBitmap.height / 2f, radius)

    thumbRect.set(
        centerX - halfWidth,
        centerY - halfHeight,
        centerX + halfWidth,
        centerY + halfHeight
    )

    canvas.drawBitmap(centerThumbBitmap, null, thumbRect, paint)

    canvas.restore()
  }

  private fun drawGradientThumb(canvas: Canvas,
                                centerX: Float,
                                centerY: Float,
                                rotation: Float,
                                radius: Float,
                                alignment: THUMB_ALIGNMENT) {
    canvas.save()

    rotationMatrix.reset()
    rotationMatrix.setRotate(rotation, centerX, centerY)
    canvas.concat(rotationMatrix)

    // In the rotated frame both alignments sit radius above the centre: BOTTOM puts the bitmap's
    // bottom edge there, and CENTER puts its middle there.
    when (alignment) {
      THUMB_ALIGNMENT.BOTTOM -> {
        thumbRect.set(
            centerX - gradientThumbBitmap.width / 2f,
            centerY - gradientThumbBitmap.height - radius,
            centerX + gradientThumbBitmap.width / 2f,
            centerY - radius
        )
      }
      THUMB_ALIGNMENT.CENTER -> {
        thumbRect.set(
            centerX - gradientThumbBitmap.width / 2f,
            centerY - gradientThumbBitmap.height / 2f - radius,
            centerX + gradientThumbBitmap.width / 2f,
            centerY + gradientThumbBitmap.height / 2f - radius
        )
      }
    }

    canvas.drawBitmap(gradientThumbBitmap, null, thumbRect, paint)

    canvas.restore()
  }

  /**
   * Rotates the points in place about the centre and returns the same array.
   */
  @Synchronized
  private fun transformPoints(centerX: Float, centerY: Float, rotationDegree: Float, points: FloatArray): FloatArray {
    rotationMatrix.reset()
    rotationMatrix.setRotate(rotationDegree, centerX, centerY)
    rotationMatrix.mapPoints(points)
    return points
  }

  override fun onRectChanged(uiViewRect: Rect) {
    invalidate()
  }

  override fun isInteractive(): Boolean = false
  override fun shouldInterceptEvent(event: TouchEvent): Boolean = false
  /**
   * true, used on finger down, cancels any fade and keeps the overlay fully visible; false, used
   * on finger up, shows it fully and restarts the delayed fade.
   */
  private fun setAnimating(animate: Boolean) {
    if (animate) {
      fadeAnimator.cancel()
      animationProgress = 1f
    } else {
      animationProgress = 1f
      fadeAnimator.cancel()
      fadeAnimator.start()
    }
    invalidate()
  }

  private fun updateRects() {
    val image = showState.imageRect
    // Both rects convert between relative focus values and view coordinates using the current
    // transformation and image size.
    touchRect.setReference(transformation, image.width(), image.height())
    displayRect.setReference(transformation, image.width(), image.height())
  }

  override fun onEvent(event: TouchEvent) {
    if (!isShown || !MODES.contains(focusSettings.mode)) {
      return
    }

    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> setAnimating(true)
      MotionEvent.ACTION_UP -> setAnimating(false)
    }

    updateRects()

    val screenEvent = event.screenEvent

    // A checkpoint captures the gesture's starting geometry in touchRect and picks the grabbed
    // handle; later events are applied relative to that state.
    if (event.isCheckpoint) {
      touchRect.setRelativeValues(focusSettings.focusX,
          focusSettings.focusY,
          focusSettings.focusAngle,
          focusSettings.focusInnerRadius,
          focusSettings.focusOuterRadius)

      if (event.pointerCount == 1) {
        val pointer = screenEvent.getPosition(0)

        // Gradient thumb positions: gradientRadius above and below the centre, rotated the same
        // way as in the drawing.
        val center = floatArrayOf(touchRect.centerX,
            touchRect.centerY - touchRect.gradientRadius,
            touchRect.centerX,
            touchRect.centerY + touchRect.gradientRadius)

        transformPoints(touchRect.centerX, touchRect.centerY, touchRect.rotation, center)

        // Linear mode only has the upper gradient thumb
        val topThumbDistance = GeometryUtils.distance(pointer[0], pointer[1], center[0], center[1])
        val outerThumbDistance = if (focusSettings.mode != FocusSettings.MODE.LINEAR) {
          Math.min(GeometryUtils.distance(pointer[0], pointer[1], center[2], center[3]), topThumbDistance)
        } else {
          topThumbDistance
        }

        // A thumb counts as hit within thumbRadius scaled by uiDensity, for example 24 × 2 = 48
        // px. Outer thumbs win over the inner edge, and linear mode has no inner handle, so it
        // falls back to NONE.
        thumbType = if (outerThumbDistance <= thumbRadius * uiDensity) FOCUS_THUMB_TYPE.OUTER_RADIUS else run {
          val innerDistance = when (focusSettings.mode) {
            FocusSettings.MODE.RADIAL -> {
              Math.abs(touchRect.radius - GeometryUtils.distance(pointer[0], pointer[1], touchRect.centerX, touchRect.centerY))
            }
            FocusSettings.MODE.MIRRORED -> {
              // Rotate the touch point back so that the mirrored lines are horizontal
              val rotatedPointer = floatArrayOf(pointer[0], pointer[1])
              transformPoints(touchRect.centerX, touchRect.centerY, -touchRect.rotation, rotatedPointer)
              // With dy as the rotated y minus centreY, the two terms are the distances to the
              // lines at centreY − radius and centreY + radius.
              Math.min(Math.abs(touchRect.radius + (rotatedPointer[1] - touchRect.centerY)),
                  Math.abs(rotatedPointer[1] - touchRect.centerY - touchRect.radius))
            }
            else -> null
          }
          if (innerDistance != null && thumbRadius * uiDensity >= innerDistance) FOCUS_THUMB_TYPE.INNER_RADIUS else FOCUS_THUMB_TYPE.NONE
        }

        // Radius gestures pass the focus centre as the screen event's fixed centre point, so their
        // angle and distance changes are read around it.
        if (thumbType == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.mode == FocusSettings.MODE.RADIAL ||
            thumbType == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
          screenEvent.setFixedCenterPoint(touchRect.centerX, touchRect.centerY)
        }
      }
    } else {
      // Each move restarts from the checkpoint geometry and applies the whole transform
      // difference, so changes do not pile up across events.
      displayRect.setRawValues(touchRect.rawCenterX,
          touchRect.rawCenterY,
          touchRect.rawRadius,
          touchRect.rawGradientRadius,
          touchRect.rawRotation)

      if (thumbType == FOCUS_THUMB_TYPE.INNER_RADIUS && focusSettings.mode == FocusSettings.MODE.RADIAL ||
          thumbType == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
        screenEvent.setFixedCenterPoint(touchRect.centerX, touchRect.centerY)
      }

      val transform = screenEvent.obtainTransformDifference()

      if (thumbType == FOCUS_THUMB_TYPE.OUTER_RADIUS) {
        displayRect.rotation = displayRect.rotation + transform.angleDiff
        displayRect.gradientRadius = displayRect.gradientRadius + transform.distanceDiff

        if (focusSettings.mode === FocusSettings.MODE.LINEAR) {
          // Linear mode keeps the inner radius at half the gradient radius: a gradient radius of
          // 100 gives 50.
          displayRect.radius = displayRect.gradientRadius / 2
        }
      } else if (thumbType == FOCUS_THUMB_TYPE.INNER_RADIUS) {
        if (focusSettings.mode === FocusSettings.MODE.RADIAL) {
          displayRect.radius = displayRect.radius + transform.distanceDiff
        } else if (focusSettings.mode === FocusSettings.MODE.MIRRORED) {
          // The start and end points are rotated back so the mirrored lines lie horizontal.
          // Vertical drag away from the centre grows the radius and drag toward it shrinks it,
          // with the side test flipped for a mirrored transformation.
          val coordinates = floatArrayOf(transform.startX, transform.startY, transform.endX, transform.endY)
          transformPoints(touchRect.centerX,
              touchRect.centerY,
              transformation.mapRotation(-touchRect.rotation),
              coordinates)

          if ((coordinates[3] < touchRect.centerY) == transformation.isMirrored) {
            displayRect.radius = displayRect.radius + (coordinates[3] - coordinates[1])
          } else {
            displayRect.radius = displayRect.radius + (coordinates[1] - coordinates[3])
          }
        }
      } else {
        // A drag that grabs no handle moves, rotates and scales the whole focus.
        displayRect.translate(transform.xDiff, transform.yDiff)
        displayRect.rotation = displayRect.rotation + transform.angleDiff
        displayRect.radius = displayRect.radius * transform.scale
        displayRect.gradientRadius = displayRect.gradientRadius * transform.scale

        val transformedRect = MultiRect.obtain()
        showState.getTransformedImageRect(transformation, transformedRect)

        val newCenterX = MathUtils.clamp(displayRect.centerX,
            transformedRect.left,
            transformedRect.right)

        val newCenterY = MathUtils.clamp(displayRect.centerY,
            transformedRect.top,
            transformedRect.bottom)

        val directionX = newCenterX - displayRect.centerX
        val directionY = newCenterY - displayRect.centerY

        // The clamped amount is also applied to touchRect, so the next move starts from the
        // clamped centre: x = 1050 against a right edge of 1000 shifts both by −50.
        if (directionX != 0f || directionY != 0f) {
          touchRect.moveCenter(
              touchRect.centerX + directionX,
              touchRect.centerY + directionY)
        }

        displayRect.setCenter(newCenterX, newCenterY)
        transformedRect.recycle()
      }

      // Writes relative values back to the settings, which onDraw reads on the next frame.
      focusSettings.setFocus(displayRect.relativeCenterX, displayRect.relativeCenterY,
          displayRect.rawRotation, displayRect.relativeRadius,
          displayRect.relativeGradientRadius)
      transform.recycle()
    }

    event.screenEvent.recycle()

    invalidate()
  }

  override fun onAttach() {
    super.onAttach()
    invalidate()
  }

  override fun onDetach() {
    super.onDetach()
    invalidate()
  }

  /**
   * Any two instances of exactly this class are equal; an instance of a subclass is not equal to
   * one.
   */
  override fun equals(other: Any?): Boolean {
    return other != null && FocusUILayer::class.java == other.javaClass
  }

  override fun hashCode(): Int = FocusUILayer::class.java.hashCode()

  enum class FOCUS_THUMB_TYPE {
    NONE, INNER_RADIUS, OUTER_RADIUS
  }

  companion object {
    /**
     * Only these modes are drawn or react to touch.
     */
    val MODES = ArrayList<FocusSettings.MODE>().also {
      it.add(FocusSettings.MODE.LINEAR)
      it.add(FocusSettings.MODE.MIRRORED)
      it.add(FocusSettings.MODE.RADIAL)
    }
    /**
     * Touch radius of a thumb before it is scaled by uiDensity.
     */
    private var thumbRadius = 24f
  }

  private enum class THUMB_ALIGNMENT {
    CENTER, BOTTOM
  }
}
