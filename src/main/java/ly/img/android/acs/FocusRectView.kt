/*
 * Draws a touch-to-focus square and forwards each touch to the camera as a focus-and-metering
 * request. A touch builds a square around the point and resets it to full opacity in the starting
 * color. It then asks the CameraController to focus at that point, normalized by this view's
 * measured size, and registers this view as the focus listener. When the controller reports
 * completion, an animation tints the square by outcome, holds it, then fades it out; onDraw draws
 * nothing once focusAlpha reaches 0.
 */
package ly.img.android.acs

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.utils.DensityUtils
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPointFactory

class FocusRectView(context: Context, attrs: AttributeSet?) : View(context, attrs), CameraController.FocusListener {

    private val paint = Paint()

    init {
        paint.color = 0xffffffff.toInt()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.style = Paint.Style.STROKE
    }

    private val density = resources.displayMetrics.density
    private var focusAnimator: Animator? = null
    private var focusRect: MultiRect? = null
    private val colorEvaluator = ArgbEvaluator()

    /**
     * The setter invalidates, so each animator step triggers a redraw.
     */
    protected var focusColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Public so that ObjectAnimator can find setFocusAlpha through the "focusAlpha" property name.
     */
    var focusAlpha = 0f
        set(value) {
            field = value
            invalidate()
        }

    private fun resetFocus(rect: MultiRect) {
        // Cancelling stops a running animation from overwriting the alpha and color set here.
        focusAnimator?.cancel()

        focusRect = rect
        focusAlpha = 1f
        focusColor = 0xffffffff.toInt()
        invalidate()
    }

    @Synchronized
    private fun requestFocus(event: MotionEvent, width: Int, height: Int) {

        val unscaledSize = 50f
        // The side is 50 dp; e.g. at density 2 it is 100 px, and a touch at (300, 400) gives the
        // rect (250, 350, 350, 450).
        val size = DensityUtils.roundToInt(density * unscaledSize)

        val targetRect = MultiRect.obtain(
                (event.x - size / 2).toInt(),
                (event.y - size / 2).toInt(),
                (event.x + size / 2).toInt(),
                (event.y + size / 2).toInt()
        )

        val previousRect = focusRect
        resetFocus(targetRect)

        CameraController.getInstance(context).apply {
            // Registered again on each touch so the completion callback comes back to this view.
            setFocusListener(this@FocusRectView)

            val meteringPacked = meteringPointFactory.createPoint(event.x, event.y, areaSize)
            val focusAction = FocusMeteringAction.Builder(meteringPacked).build()

            focus(focusAction)
        }
        // Recycled only after focusRect already points at the new rect, so onDraw never reads the
        // recycled one.
        previousRect?.recycle()
    }

    private fun updateColor(animation: ValueAnimator) {
        focusColor = animation.animatedValue as Int
    }

    override fun onFocusCompleted(success: Boolean, controller: CameraController) {
        focusAnimator?.cancel()

        fun getAnimatorExit(): AnimatorSet {
            return AnimatorSet().apply {
                playTogether(
                        ObjectAnimator.ofFloat(this@FocusRectView, "focusAlpha", focusAlpha, 0f)
                )
                // Keeps the tinted square visible for one second before the 500 ms fade starts.
                startDelay = 1000
                duration = 500
            }
        }

        fun getAnimatorEntry(): AnimatorSet {
            return AnimatorSet().apply {
                playTogether(
                        ObjectAnimator.ofFloat(this@FocusRectView, "focusAlpha", focusAlpha, 1f),
                        ValueAnimator.ofObject(colorEvaluator, focusColor, if (success) 0xff00ff00.toInt() else 0xffff0000.toInt()).apply {
                            addUpdateListener(::updateColor)
                        }
                )
                duration = 500
            }
        }

        // Runs the 500 ms tint and fade-in, then the delayed fade-out, so one cycle lasts 2 s in
        // total.
        focusAnimator = AnimatorSet().apply {
            playSequentially(
                    getAnimatorEntry(),
                    getAnimatorExit()
            )
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Alpha is 0 until the first touch, so drawing waits until resetFocus has set focusRect.
        if (focusAlpha == 0f) return

        paint.strokeWidth = 2 * density
        paint.color = focusColor
        // Maps 0..1 onto 0..255; e.g. 0.5 rounds to 128.
        paint.alpha = Math.round(focusAlpha * 255)
        canvas.drawRect(focusRect!!, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = super.onTouchEvent(event)
        // Runs for every touch event, including moves and lifts, and each one starts a new focus
        // request.
        requestFocus(event, measuredWidth, measuredHeight)
        return result
    }

    private val meteringPointFactory = object : MeteringPointFactory() {
        override fun convertPoint(x: Float, y: Float): PointF {
            // Normalizes to 0..1 by the measured size; e.g. x = 540 in a view 1080 px wide becomes
            // 0.5.
            return PointF(x / measuredWidth, y / measuredHeight)
        }
    }

    companion object {
        private val areaSize = MeteringPointFactory.getDefaultPointSize()
    }
}
