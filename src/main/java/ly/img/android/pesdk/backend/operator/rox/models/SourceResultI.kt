/*
 * Declares the result of a source request, exposing it as a GL texture, a validity flag, or an
 * optional bitmap.
 */
package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Bitmap
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.RequestResultI

/** Result of a requested source. */
interface SourceResultI : RequestResultI {
    enum class Type {
        None,
        Bitmap,
        GlTexture
    }

    override fun getTexture(): GlTexture
    override fun isValid(): Boolean
    /**
     * This can be null, so callers must handle a result that has no bitmap.
     */
    fun getBitmap(): Bitmap?
}
