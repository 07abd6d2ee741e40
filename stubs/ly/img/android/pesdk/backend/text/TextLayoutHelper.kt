// Stand-in for the photo editor SDK's text layout helper (the SDK is not served): written from
// TextLayerRenderer and LegacyTextDesignToolPanel: lays a text out in lines with a TextPaint,
// gives its bounds and draws it; a WorkerSafe is a copy for a worker thread.
package ly.img.android.pesdk.backend.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.InputFilter
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.chunk.MultiRect

open class TextLayoutHelper {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 100f }
    private var text: String = ""
    private var fitToWidth = true

    fun getTextPaint(): TextPaint = textPaint
    fun getPaint(): TextPaint = textPaint
    fun getText(): String = text
    fun getLineHeight(): Float = textPaint.fontSpacing

    fun applyText(text: String, fitToWidth: Boolean, paint: TextPaint) {
        textPaint.set(paint)
        setText(text, fitToWidth)
    }

    fun setText(text: String, fitToWidth: Boolean) {
        this.text = text
        this.fitToWidth = fitToWidth
    }

    fun setFitToWidth(fit: Boolean) {
        fitToWidth = fit
    }

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
    }

    /** The font size at which the longest line fills the width. */
    fun calculateFontSize(width: Int): Float {
        val longest = text.lines().maxOfOrNull { textPaint.measureText(it) } ?: 0f
        return if (longest <= 0f) textPaint.textSize else textPaint.textSize * width / longest
    }

    fun updateLayout() {}

    fun getBounds(out: MultiRect): MultiRect {
        val lines = text.lines()
        val w = lines.maxOfOrNull { textPaint.measureText(it) } ?: 0f
        out.set(0f, 0f, w, lines.size * getLineHeight())
        return out
    }

    fun getWorkerSafe(): WorkerSafe = WorkerSafe(this)

    open class WorkerSafe(private val helper: TextLayoutHelper) {
        fun obtainWorker(): WorkerSafe = this
        fun getPaint(): TextPaint = helper.textPaint
        fun getBounds(out: MultiRect): MultiRect = helper.getBounds(out)
        fun obtainRealRectWithBounds(): MultiRect = helper.getBounds(MultiRect.obtain())

        /** Draws the lines; the outline pass draws them stroked. */
        fun draw(canvas: Canvas, outline: Boolean) {
            // The outline argument is ignored in this stub, so the outline pass draws the same
            // filled lines rather than the stroked ones the SDK draws.
            var y = -helper.textPaint.ascent()
            for (line in helper.text.lines()) {
                canvas.drawText(line, 0f, y, helper.textPaint)
                y += helper.getLineHeight()
            }
        }
    }

    companion object {
        @JvmStatic
        fun needsOutline(text: String): Boolean = false

        /** An input filter that keeps the text as it is typed. */
        @JvmStatic
        fun createInputFilter(): InputFilter = InputFilter { source, _, _, _, _, _ -> source }
    }
}
