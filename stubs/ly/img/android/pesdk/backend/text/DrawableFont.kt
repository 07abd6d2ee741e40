// Stand-in for the photo editor SDK's drawable font (the SDK is not served): written from
// SmartWeatherSticker: a typeface and the bounds of a text in it.
package ly.img.android.pesdk.backend.text

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.chunk.MultiRect

class DrawableFont(val typeface: Typeface = Typeface.DEFAULT) {
    fun calculateTextBounds(text: String, size: Float): MultiRect {
        val bounds = Rect()
        Paint().apply { this.typeface = this@DrawableFont.typeface; textSize = size }.getTextBounds(text, 0, text.length, bounds)
        return MultiRect.obtain(bounds)
    }
}
