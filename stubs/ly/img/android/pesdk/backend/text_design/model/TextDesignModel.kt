// Stand-ins for the photo editor SDK's text design model (the SDK is not served): written from the
// text design rows in src/main/java/ly/img: the words of a design and the style they are drawn in.
package ly.img.android.pesdk.backend.text_design.model

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/** The words of a text design, taken in order. */
class Words(private val words: List<String> = emptyList()) {
    fun takeWords(count: Int): List<String> = words.take(count)
    fun joined(): String = words.joinToString(" ")
}

/** A text style: the typeface a row draws its text in. */
class TextStyle(val typeface: Typeface = Typeface.DEFAULT) {
    constructor(style: TextStyle) : this(style.typeface)

    /** The bounds of the text at that size. */
    fun measureText(text: String, size: Float): MultiRect {
        val bounds = Rect()
        Paint().apply { typeface = this@TextStyle.typeface; textSize = size }.getTextBounds(text, 0, text.length, bounds)
        return MultiRect.obtain(bounds)
    }
}
