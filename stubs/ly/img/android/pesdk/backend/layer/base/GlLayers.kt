// Stand-ins for the photo editor SDK's GL layer bases (the SDK is not served; the GL renderer is not
// rebuilt): written from the layers in src/main/java/ly/img. They keep the layer's state and make
// no GL calls; render() asks the preview to draw again.
package ly.img.android.pesdk.backend.layer.base

import ly.img.android.PESDK
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import kotlin.reflect.KProperty

abstract class GlLayerBase(val stateHandler: StateHandler) : Layer() {
    /** A GL object of the layer, made on first use. */
    open class LazyProperty<T>(private val initializer: () -> T) {
        private var value: Any? = UNSET

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            if (value === UNSET) value = initializer()
            return value as T
        }

        private object UNSET
    }

    val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    protected val uiDensity: Float = PESDK.getResources().displayMetrics.density
    var isEnabled = true
    var isSetupDone = false
        private set
    var isHeadlessRenderer = false
    var isMovable = true
    var imageToScreenUITransformation: Transformation = Transformation.permanent()
    private var willDrawUi = true
    private var incomplete = false

    fun setWillDrawUi(willDrawUi: Boolean) {
        this.willDrawUi = willDrawUi
    }

    /** Asks the stage to draw again. */
    fun render() {
        stateHandler.dispatch("EditorShowState.LAYER_RENDER")
    }

    open fun glSetup(): Boolean = true

    open fun afterGlSetupDone() {}

    fun setupGl(): Boolean = glSetup().also {
        isSetupDone = it
        if (it) afterGlSetupDone()
    }

    fun flagAsIncomplete() {
        incomplete = true
    }
}

abstract class GlLayer(stateHandler: StateHandler) : GlLayerBase(stateHandler) {
    class LazyProperty<T>(initializer: () -> T) : GlLayerBase.LazyProperty<T>(initializer)

    open fun hasOverlay(): Boolean = false

    open fun drawOverlay(requested: Requested, displayTexture: GlTexture?) {}
}

/** A layer that draws itself into the stage. */
abstract class BaseLayer(stateHandler: StateHandler) : GlLayer(stateHandler) {
    fun glDrawLayer(requested: Request) {
        if (isSetupDone || setupGl()) onDrawLayer(requested)
    }

    open fun onDrawLayer(requested: Requested) {}
}

/** A layer that draws with a copy of what is below it. */
abstract class ImageLayer(stateHandler: StateHandler) : GlLayer(stateHandler) {
    open fun needsBuffer(): Boolean = false

    open fun glDrawLayerWithBuffer(requested: Request, buffer: GlFrameBufferTexture?) {}
}
