// Stand-ins for the photo editor SDK's text design rows (the SDK is not served): written from
// TextDesignRowImage and TextDesignRowForm: a row of a text design, its frame and its elements.
package ly.img.android.pesdk.backend.text_design.model.row

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.drawTextInFrame
import ly.img.android.pesdk.backend.text_design.model.TextStyle
import ly.img.android.pesdk.backend.text_design.model.Words

class ElementSize(val width: Float, val height: Float) {
    constructor(size: ImageSize) : this(size.width.toFloat(), size.height.toFloat())
}

class RowElement(val text: String, val frame: MultiRect, val style: TextStyle)

class RowAttributes(val defaultStyle: TextStyle = TextStyle(), val color: Int = Color.WHITE, val alignment: Paint.Align = Paint.Align.CENTER) {
    companion object {
        @JvmField
        val DEFAULT = RowAttributes()
    }
}

class Spacing(var lineSpacing: Float = 0f)

abstract class BaseRow(val words: Words, val width: Float, val attributes: RowAttributes) {
    val frame: MultiRect = MultiRect.obtain(0f, 0f, width, width / 4f)
    val spacing = Spacing()
    var outlineWidth = 0f
    val elements: MutableList<RowElement> by lazy { createElements() }

    open fun createElements(): MutableList<RowElement> = mutableListOf(RowElement(words.joined(), getTextFrame(), attributes.defaultStyle))

    open fun getTextFrame(): MultiRect = MultiRect.obtain(frame)

    abstract fun draw(canvas: Canvas)

    /** The rectangle of the element's text at that font size, scaled into its frame. */
    fun computeTextRect(element: RowElement, size: Float): MultiRect = MultiRect.obtain(element.frame)
}

abstract class BaseTextRow(words: Words, width: Float, attributes: RowAttributes) : BaseRow(words, width, attributes) {
    override fun draw(canvas: Canvas) {
        val element = elements.firstOrNull() ?: return
        drawTextInFrame(canvas, element.text, Paint().apply { color = attributes.color }, element.frame, true)
    }
}
