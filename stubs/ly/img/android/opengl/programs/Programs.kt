// Stand-ins for the photo editor SDK's GL shader programs (the SDK is not served; the GL renderer
// is not rebuilt): written from their callers in src/main/java/ly/img. They keep nothing and draw
// nothing.
package ly.img.android.opengl.programs

import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.textures.GlTexture

/**
 * Every setter below drops its argument, while the SDK's programs pass such values to the shader.
 */
open class GlProgram : GlObject() {
    fun setUseExternalTexture(external: Boolean) {}
    fun setUseDynamicInput(dynamic: Boolean) {}
    fun setupShader(external: Boolean) {}
    fun setImage(texture: GlTexture?) {}
    fun setUniformImage(texture: GlTexture?) {}
    fun setIntensity(intensity: Float) {}
}

open class GlProgramShapeDraw : GlProgram()

open class GlProgramLayerDraw : GlProgram() {
    fun setTexture(texture: GlTexture?) {}
    fun setAlpha(alpha: Float) {}
    fun setRotation(rotation: Float) {}
    fun setTarget(texture: GlTexture?) {}
}

open class GlProgramFrameOpacity : GlProgram() {
    fun setColorMatrix(matrix: FloatArray) {}
}

open class GlProgram3DLut : GlProgram() {
    fun setLutTexture(texture: GlTexture?) {}
    fun setHorizontalTileCount(count: Int) {}
    fun setVerticalTileCount(count: Int) {}
    fun setTextureSize(size: Int) {}
}

open class GlProgramDuoTone : GlProgram() {
    fun setLightColor(color: Int) {}
    fun setDarkColor(color: Int) {}
}
