// Stand-in for the photo editor SDK's sticker shader program (the SDK is not served; the GL
// renderer is not rebuilt): written from TextLayerRenderer.
package ly.img.android.pesdk.backend.opengl.programs

import ly.img.android.opengl.programs.GlProgram

open class GlProgramStickerDraw : GlProgram() {
    /**
     * These setters ignore their arguments in this stub, so no uniform is set, while the SDK's
     * program passes the values to its shader.
     */
    fun setUniformColorMatrix(matrix: FloatArray?) {}
    fun setUniformBackgroundColor(color: FloatArray) {}
    fun setUniformAspectRatio(ratio: Float) {}
    fun setUniformCrop(x: Float, y: Float, w: Float, h: Float) {}
}
