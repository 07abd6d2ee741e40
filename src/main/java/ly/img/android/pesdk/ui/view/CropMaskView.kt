/*
 * Draws a filled circle with a thin outline at the view's center, sized from the width and
 * padding. Its stroke and fill color state lists are read from the CropAspectView style
 * attributes. As in the aspect view, init reads the lists and calls drawableStateChanged to
 * resolve strokeColor and fillColor for the current state. onDraw reconfigures one lazily built
 * Paint, first for the fill pass and then for the stroke pass.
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

import kotlin.math.max

class CropMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density

    internal var strokeColorStateList: ColorStateList? = null
    internal var fillColorStateList: ColorStateList? = null
    private var strokeColor = 0
    private var fillColor = 0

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
        // Resolves the initial colors; without this call both stay 0, which is fully transparent,
        // until a state change.
        drawableStateChanged()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val drawableState = drawableState

        val strokeList = strokeColorStateList
        if (strokeList != null) {
            // The previous color serves as the default, so a state absent from the list keeps the
            // last resolved color.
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

        val strokePx: Float = 0.5f * density

        ((width / 2f) to (height / 2f)).also { (cX, cY) ->
            val radius = (cX - max(paddingLeft, max(paddingTop, paddingBottom)))*.65f

            // The radius is (width/2 minus the largest of left, top and bottom padding) * 0.65.
            // For example, width 200 with paddings 10, 20 and 5 gives (100 - 20) * 0.65 = 52, and
            // with density 2 the fill is drawn at 52 - 1 = 51.
            canvas.drawCircle(cX, cY, (radius - strokePx), paint)
        }

        paint.apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = strokePx
        }

        ((width / 2f) to (height / 2f)).also { (cX, cY) ->
            val radius = (cX - max(paddingLeft, max(paddingTop, paddingBottom)))*.65f

            // The outline circle uses the unreduced radius, which is strokePx larger than the
            // fill's.
            canvas.drawCircle(cX, cY, radius, paint)
        }
    }
}
