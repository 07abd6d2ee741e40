// Stand-ins for the photo editor SDK's sprite, sticker and watermark layers (the SDK is not served;
// the GL renderer is not rebuilt): written from their subclasses and users in src/main/java/ly/img.
package ly.img.android.pesdk.backend.layer

import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/** A layer of a positioned sprite (text, sticker). */
abstract class SpriteGlLayer(stateHandler: StateHandler, open val layerSettings: AbsLayerSettings) : BaseLayer(stateHandler)

/** An image sticker. */
open class StickerGlLayer(stateHandler: StateHandler, val settings: ImageStickerLayerSettings) : SpriteGlLayer(stateHandler, settings) {
    open var glTexture: GlTexture = GlImageTexture()
    var spriteWidth = 0
    var spriteHeight = 0
    var cacheLoading = false
    var initialTextureRendered = false

    override fun glSetup(): Boolean {
        val bitmap = settings.imageAsset?.stickerSource?.bitmap
        if (bitmap != null) {
            (glTexture as? GlImageTexture)?.setBitmap(bitmap)
            spriteWidth = bitmap.width
            spriteHeight = bitmap.height
        }
        return true
    }

    open fun refresh() {
        glSetup()
        render()
    }

    open fun refreshSync(): Boolean {
        refresh()
        return true
    }

    /**
     * Draws nothing, while the SDK's sticker layer draws its texture here.
     */
    override fun onDrawLayer(requested: Requested) {}
}

/** The watermark over the image. */
class WatermarkGlLayer(stateHandler: StateHandler) : BaseLayer(stateHandler)
