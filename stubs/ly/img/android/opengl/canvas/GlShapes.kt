// Stand-ins for the photo editor SDK's GL shapes (the SDK is not served; the GL renderer is not
// rebuilt): written from the layers and operations in src/main/java/ly/img. They keep the shape
// they are given and draw nothing.
package ly.img.android.opengl.canvas

import android.graphics.RectF
import ly.img.android.opengl.programs.GlProgram
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation

enum class CanvasType { DEFAULT_SHAPE }

object GlVertices {
    @JvmField
    val FULL_RECT = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
}

enum class GlTransformationMode { DEFAULT }

class GlTransformation(val mode: GlTransformationMode, val flipY: Boolean)

class MatrixCache

open class GlCanvas @JvmOverloads constructor(
    var vertices: FloatArray = GlVertices.FULL_RECT,
    var textureCoordinates: FloatArray = GlVertices.FULL_RECT,
    val isStatic: Boolean = true
) : GlObject() {
    constructor(type: CanvasType, isStatic: Boolean) : this(GlVertices.FULL_RECT, GlVertices.FULL_RECT, isStatic)
    constructor(vertices: FloatArray, isStatic: Boolean) : this(vertices, vertices, isStatic)

    protected var activeProgram: GlProgram? = null
    var shape: RectF? = null
        private set

    /**
     * Only copies the rectangle: the transformation and clip are ignored here, though the SDK's
     * canvas places its vertices by them.
     */
    fun setShape(rect: RectF?, transformation: Transformation? = null, clipRect: RectF? = null) {
        shape = rect?.let { RectF(it) }
    }

    fun enable(program: GlProgram) {
        activeProgram = program
    }

    /**
     * Draws nothing, unlike the SDK's canvas, which draws its vertices with the enabled program.
     */
    fun draw() {}

    fun disable() {
        activeProgram = null
    }
}

open class GlRect : GlCanvas()

class GlLayerRect : GlCanvas() {
    fun setTexture(rect: RectF?, transformation: Transformation?, clipRect: RectF?) {}
    fun prepare(uv: RectF?, transformation: Transformation?, target: RectF?) {}
    fun draw(uv: RectF?, transformation: Transformation?, target: RectF?) {}
    fun setProgram(program: GlProgram) = enable(program)
    fun begin() {}
    fun end() {}
}

class GlClearScissor : GlObject() {
    fun setClip(clip: RectF, region: RectF) {}
    fun setRects(source: RectF, target: RectF) {}
    fun enable() {}
    fun disable() {}
    fun release() {}
}
