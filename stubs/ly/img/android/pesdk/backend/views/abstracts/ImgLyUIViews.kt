// Stand-ins for the photo editor SDK's view bases (the SDK is not served): written from their
// subclasses in src/main/java/ly/img. Each finds the StateHandler of its screen and calls
// onAttachedToUI / onDetachedFromUI when it is attached to or detached from the window. The GL
// surface and texture views of the real SDK are plain views here (no GL under the stand-in).
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

private fun findHandler(context: Context): StateHandler = try {
    StateHandler.findFromContext(context)
} catch (e: StateHandler.NotFoundException) {
    StateHandler(context)
}

open class ImgLyUIRelativeContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    val stateHandler: StateHandler by lazy { findHandler(context) }
    protected val uiDensity: Float = context.resources.displayMetrics.density

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachedToUI(stateHandler)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetachedFromUI(stateHandler)
    }

    open fun onAttachedToUI(stateHandler: StateHandler) {
        stateHandler.registerListener(this)
    }

    open fun onDetachedFromUI(stateHandler: StateHandler) {
        stateHandler.unregisterListener(this)
    }
}

open class ImgLyUIFrameContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val stateHandler: StateHandler by lazy { findHandler(context) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachedToUI(stateHandler)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetachedFromUI(stateHandler)
    }

    open fun onAttachedToUI(stateHandler: StateHandler) {
        stateHandler.registerListener(this)
    }

    open fun onDetachedFromUI(stateHandler: StateHandler) {
        stateHandler.unregisterListener(this)
    }
}

/** The GL views' common part: a render request and the GL setup and release hooks. */
abstract class ImgLyUIGlView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val stateHandler: StateHandler by lazy { findHandler(context) }
    private var running = false

    open fun glSetup(): Boolean = true
    open fun onRelease() {}
    open fun onDrawFrame() {}
    open fun markDirty(): Boolean = true

    fun isRunning(): Boolean = running

    /**
     * In this stub this only invalidates the view. There is no GL thread, and nothing here calls
     * onDrawFrame, where the SDK renders a GL frame.
     */
    fun requestRender() = invalidate()

    /**
     * The force argument is ignored here: like requestRender, the call only invalidates the view.
     */
    fun render(force: Boolean = false) = invalidate()

    /** Runs the block on the render thread (the main thread here). */
    fun queueEvent(block: () -> Unit) = post { block() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        running = glSetup()
    }

    override fun onDetachedFromWindow() {
        running = false
        onRelease()
        super.onDetachedFromWindow()
    }
}

open class ImgLyUISurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImgLyUIGlView(context, attrs), SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {}
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}

open class ImgLyUITextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @Suppress("UNUSED_PARAMETER") defStyleAttr: Int = 0
) : ImgLyUIGlView(context, attrs)
