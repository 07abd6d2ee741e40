// Stand-in for the photo editor SDK's GL preview surface (the SDK is not served; the GL renderer is
// not rebuilt): written from EditorPreview. It shows the edit as StandInRenderer draws it, and
// draws again after every event of the editor's states.
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class GlGround @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val stateHandler: StateHandler by lazy { StateHandler.findFromContext(context) }
    val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private var source: Bitmap? = null
    private var rendered: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val callback = StateHandler.EventCallback { post { rendered = null; invalidate() } }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler.addEventCallback(callback)
    }

    override fun onDetachedFromWindow() {
        stateHandler.removeEventCallback(callback)
        super.onDetachedFromWindow()
    }

    /** The preview as shown now. */
    fun obtainPreview(): Bitmap? {
        val src = source ?: StandInRenderer.loadSource(stateHandler)?.also { source = it } ?: return null
        return rendered ?: StandInRenderer.render(stateHandler, src).also { rendered = it }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = obtainPreview() ?: return
        val scale = minOf(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        canvas.drawBitmap(bitmap, null, RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint)
    }
}
