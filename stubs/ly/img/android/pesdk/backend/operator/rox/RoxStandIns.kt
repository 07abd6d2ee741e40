// Stand-ins for the photo editor SDK's render operations (the SDK is not served; the GL renderer
// is not rebuilt): written from the operations in src/main/java/ly/img/android/pesdk/backend.
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.models.Result

/** An operation that renders into a texture. */
abstract class RoxGlOperation : RoxOperation() {
    private var incomplete = false

    protected abstract fun doOperation(requested: Requested): GlTexture?

    override fun doOperation(requested: Requested, out: Result) {
        incomplete = false
        out.setResult(doOperation(requested))
        out.sourceAnswer.isComplete = !incomplete
    }

    override fun setup() {}

    open fun glSetup(): Boolean = true

    fun flagAsIncomplete() {
        incomplete = true
    }
}

/** The operation that loads the source. */
open class RoxLoadOperation : RoxGlOperation() {
    /**
     * No code here ever assigns previewTexture, so this always yields null in this stub, while the
     * SDK's load operation renders the image source into a texture.
     */
    override fun doOperation(requested: Requested): GlTexture? = previewTexture
    override val estimatedMemoryConsumptionFactor: Float = 1f

    companion object {
        private var previewTexture: GlTexture? = null

        fun getPreviewTexture(): GlTexture? = previewTexture
    }
}

/** The operation that saves the result. */
open class RoxSaveOperation : RoxGlOperation() {
    override fun doOperation(requested: Requested): GlTexture? = sourceTextureAsRequestedOrNull(requested)
    override val estimatedMemoryConsumptionFactor: Float = 1f
}
