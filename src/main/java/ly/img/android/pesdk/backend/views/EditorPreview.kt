package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet

/**
 * A [GlGround] that adds methods to manage the rendering of its show state.
 */
class EditorPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GlGround(context, attrs) {

    /** Resumes rendering. */
    fun resumeRendering() {
        showState.resume()
    }

    /** Pauses rendering. */
    fun pauseRendering() {
        showState.pause()
    }

    /** Releases rendering. */
    fun releaseRendering() {
        showState.release()
    }


    /**
     * On each resize, the view's screen origin and new size go to showState, and only then is the
     * viewport updated, so it uses the new bounds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
        val location = IntArray(2)
        getLocationOnScreen(location)
        showState.setViewportBounds(location[0], location[1], w, h)
        showState.updateViewport()
    }
}
