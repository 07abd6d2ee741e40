/*
 * Draws an image sticker that may be an animated GIF, and otherwise behaves like the plain sticker
 * layer. After the parent's GL setup, checkType decides from the sticker source's image format
 * whether the GIF path is used. On that path the raw stream is decoded into a GlGifTexture that
 * replaces the parent texture. Each draw first picks the GIF frame from the video position.
 * Refreshes go through one task that reloads the GIF into the existing texture, or falls back to
 * the parent refresh when the GIF cannot be loaded.
 */
package ly.img.android.pesdk.backend.layer

import android.opengl.GLES20
import ly.img.android.pesdk.kotlin_extension.orDefault
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import java.io.InputStream
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.opengl.textures.GlGifTexture
import ly.img.android.opengl.textures.GlTexture

/**
 * Same as [StickerGlLayer] but with GIF support
 */
open class AnimatedStickerGlLayer(stateHandler: StateHandler, settings: ImageStickerLayerSettings)
    : StickerGlLayer(stateHandler, settings) {

    /**
     * Created only in glSetup. It is used only while isGif is true; otherwise the parent texture
     * is drawn.
     */
    var gifTexture: GlGifTexture? = null
    internal var isGif: Boolean = false

    private val videoState: VideoState by lazy { this.stateHandler.get(VideoState::class.java) }

    internal fun checkType() {
        // Recomputed on every setup and refresh, so a sticker source whose format changes switches
        // paths.
        isGif = settings.imageAsset.stickerSource.imageFormat == ImageFileFormat.GIF
    }

    override fun afterGlSetupDone() {
        if (isGif) {
            refreshSync()
        } else {
            super.afterGlSetupDone()
        }
    }

    /**
     * Falls back to the parent texture when the layer is not a GIF or no GIF texture has been
     * created yet.
     */
    override var glTexture: GlTexture
        get() = (if (isGif) gifTexture else null) ?: super.glTexture
        set(value) { super.glTexture = value }

    override fun glSetup(): Boolean {
        var done = super.glSetup()
        // The type check runs after the parent setup, and the GIF is loaded only if that setup
        // reported success.
        checkType()
        if (isGif && done) {
            val stream: InputStream? = try {
                settings.imageAsset.stickerSource.rawStream
            } catch (e: Exception) {
                // A stream that fails to open is treated like a missing one, which drops the layer
                // back to the static path.
                e.printStackTrace(); null
            }

            if (stream != null) {
                val texture = GlGifTexture()
                texture.configure(GLES20.GL_LINEAR)
                texture.load(stream)
                // The sprite size is taken from the decoded GIF, so the layer is sized by the GIF
                // dimensions.
                spriteWidth = texture.width()
                spriteHeight = texture.height()
                gifTexture = texture
            } else {
                isGif = false
            }

            // Both flags are set whether or not the stream opened, and setup then reports success.
            cacheLoading = false
            initialTextureRendered = true
            done = true
        }
        return done
    }

    @Throws(InterruptedException::class)
    override fun onDrawLayer(requested: Requested) {
        if (isGif) {
            // The video position defaults to 0 when absent and is divided by 1 000 000; for
            // example, 2 500 000 000 gives 2500. The second argument is true while the video is
            // not playing.
            val position = videoState.position.orDefault(0L) / 1000000
            gifTexture?.updateFrame(position, !videoState.isPlaying())
        }
        super.onDrawLayer(requested)
    }

    override fun refresh() {
        loadGifTask.schedule()
    }

    override fun refreshSync(): Boolean {
        return if (isGif) {
            // Runs the load on the calling thread, while refresh only schedules it.
            loadGifTask.run()
            true
        } else {
            super.refreshSync()
        }
    }

    private val loadGifTask = object : ThreadUtils.RunnableTask("AnimatedStickerGlLayer" + System.identityHashCode(null)) {
        override fun run() {
            checkType()
            if (isGif) {
                // Before setup there is no texture to reload into; glSetup loads the GIF itself.
                if (!isSetupDone) {
                    return
                }
                val texture = gifTexture
                val stream: InputStream? = try {
                    settings.imageAsset.stickerSource.rawStream
                } catch (e: Exception) {
                    e.printStackTrace(); null
                }

                if (stream != null && texture != null) {
                    // The GIF is reloaded into the existing texture instead of a new one being
                    // created.
                    texture.load(stream)
                    spriteWidth = texture.width()
                    spriteHeight = texture.height()
                } else {
                    // With no stream or no texture the GIF path is turned off, and the parent
                    // refresh loads the sticker as a static image.
                    isGif = false
                    super@AnimatedStickerGlLayer.refresh()
                }
            } else {
                super@AnimatedStickerGlLayer.refresh()
            }
        }
    }
}
