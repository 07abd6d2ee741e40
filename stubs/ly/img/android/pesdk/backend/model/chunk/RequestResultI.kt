// Stand-in for the photo editor SDK's render result interface (the SDK is not served; the GL
// renderer is not rebuilt): written from SourceResultI.
package ly.img.android.pesdk.backend.model.chunk

import ly.img.android.opengl.textures.GlTexture

interface RequestResultI {
    fun getTexture(): GlTexture
    fun isValid(): Boolean
}
