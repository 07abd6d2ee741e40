/*
 * Draws a rectangle of the current aspect inside the padded content area, as a fill plus a thin
 * outline whose colors come from color state lists. The init block reads the lists from the
 * CropAspectView style attributes. drawableStateChanged then resolves them into strokeColor and
 * fillColor for the view's current state. onDraw reconfigures one lazily built Paint for both
 * passes, and setting aspect invalidates the view so the next draw uses the new value.
 */
package ly.img.android.pesdk.ui.view

import com.bellazo.android.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.res.ResourcesCompat

import ly.img.android.pesdk.backend.model.chunk.MultiRect

class CropAspectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density

    internal var strokeColorStateList: ColorStateList? = null
    internal var fillColorStateList: ColorStateList? = null
    private var strokeColor = 0
    private var fillColor = 0

    var aspect: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        setWillNotDraw(false)
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CropAspectView, defStyleAttr, 0)
        val value = TypedValue()
        if (array.getValue(R.styleable.CropAspectView_imgly_strokeColor, value)) {
            strokeColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
        }
        if (array.getValue(R.styleable.CropAspectView_imgly_fillColor, value)) {
            fillColorStateList = ResourcesCompat.getColorStateList(resources, value.resourceId, context.theme)
        }
        array.recycle()
        // Called once here so the colors match the initial state before the first draw. Without
        // it, strokeColor and fillColor stay 0, which is fully transparent, until some state
        // change.
        drawableStateChanged()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val drawableState = drawableState

        val strokeList = strokeColorStateList
        if (strokeList != null) {
            // The previous color is passed as the default, so a state missing from the list keeps
            // the last resolved color.
            strokeColor = strokeList.getColorForState(drawableState, strokeColor)
        }

        val fillList = fillColorStateList
        if (fillList != null) {
            fillColor = fillList.getColorForState(drawableState, fillColor)
        }
    }

    private val paintLazy: Lazy<Paint> = lazy {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }


    val paint: Paint by paintLazy

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.apply {
            color = fillColor
            style = Paint.Style.FILL
            strokeWidth = 0f
        }

        // Half a density-independent pixel; with density 2 this is 1 px.
        val strokePx: Float = 0.5f * density

        // Fill pass: the container is reduced by strokePx, and the rect is shifted by
        // floor(padding + strokePx/2). Example with density 2, width 100 and 10 px padding on each
        // side: the content is 80, the fill container is 79, and dx = floor(10.5) = 10.
        MultiRect.generateCenteredRect(
                /* aspect = */ aspect.toDouble(),
                /* initialScale = */ 1.0,
                /* containerWidth = */ (width - paddingLeft - paddingRight) - strokePx.toDouble(),
                /* containerHeight = */ (height - paddingTop - paddingBottom) - strokePx.toDouble()
        ).also { rect ->
            // center px on pixel grid
            rect.offset(
                    /* dx = */ kotlin.math.floor(paddingLeft + (strokePx / 2.0)).toFloat(),
                    /* dy = */ kotlin.math.floor(paddingTop + (strokePx / 2.0)).toFloat()
            )

            canvas.drawRect(rect, paint)
            rect.recycle()
        }

        paint.apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = strokePx
        }

        // Outline pass: built from the full content size and offset by plain padding, so its
        // container is strokePx larger in each dimension than the fill's.
        MultiRect.generateCenteredRect(
                /* aspect = */ aspect.toDouble(),
                /* initialScale = */ 1.0,
                /* containerWidth = */ (width - paddingLeft - paddingRight).toDouble(),
                /* containerHeight = */ (height - paddingTop - paddingBottom).toDouble()
        ).also { rect ->
            rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
            canvas.drawRect(rect, paint)
            rect.recycle()
        }
    }
}
