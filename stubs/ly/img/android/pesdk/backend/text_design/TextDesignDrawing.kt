// Stand-ins for the photo editor SDK's text design drawing helpers (the SDK is not served):
// written from TextDesignRowImage and backend/text_design/IMGLYEvents.
package ly.img.android.pesdk.backend.text_design

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode

/** Colours the paint's drawing with the colour. */
fun applyTint(paint: Paint, color: Int) {
    paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/** Draws the text scaled to fill the frame. */
fun drawTextInFrame(canvas: Canvas, text: String, paint: Paint, frame: MultiRect, scaleToFit: Boolean) {
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    if (bounds.width() <= 0 || bounds.height() <= 0) return
    canvas.save()
    canvas.translate(frame.left, frame.top)
    if (scaleToFit) canvas.scale(frame.width() / bounds.width(), frame.height() / bounds.height())
    canvas.drawText(text, -bounds.left.toFloat(), -bounds.top.toFloat(), paint)
    canvas.restore()
}

/** Draws the image into the frame. */
fun Canvas.drawImageInFrame(source: ImageSource, frame: MultiRect, paint: Paint, mode: ImageDrawMode) {
    // The mode argument is ignored in this stub: the bitmap is always stretched to fill the frame,
    // where the SDK fits, fills or crops it by the mode.
    val bitmap = source.bitmap ?: return
    drawBitmap(bitmap, null, frame, paint)
}

/** Sets up the text designs of a StateHandler. */
class TextDesignInitializer(stateHandler: StateHandler)
