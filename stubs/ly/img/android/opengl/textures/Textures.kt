// Stand-ins for the photo editor SDK's GL textures (the SDK is not served; the GL renderer is not
// rebuilt): written from their callers in src/main/java/ly/img. They keep sizes and bitmaps and
// make no GL calls.
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.graphics.Canvas
import android.opengl.GLES20
import ly.img.android.pesdk.backend.decoder.ImageSource
import java.io.InputStream

open class GlImageTexture : GlTexture() {
    private var image: Bitmap? = null

    fun setBitmap(bitmap: Bitmap) {
        image = bitmap
        setSize(bitmap.width, bitmap.height)
    }

    fun setImageSource(source: ImageSource?) {
        source?.bitmap?.let { setBitmap(it) }
    }

    companion object {
        @JvmStatic
        fun LINEAR(): GlImageTexture = GlImageTexture().apply { setFilter(GLES20.GL_LINEAR) }
    }
}

open class GlFrameBufferTexture @JvmOverloads constructor(w: Int = 1, h: Int = 1) : GlTexture(w, h) {
    fun size(width: Int, height: Int) = setSize(width, height)
    /**
     * Only runs the block: nothing is bound, so nothing drawn in the block reaches this texture,
     * unlike the SDK's framebuffer texture.
     */
    fun use(autoClear: Boolean = false, block: () -> Unit) = block()
    fun drawTexture(texture: GlTexture, region: android.graphics.RectF, arc: Int = 0) {}
    fun startRecord(clear: Boolean = false) {}
    fun stopRecord() {}
    /**
     * Copies only the size, not the pixels as the SDK's copy does.
     */
    fun copyFrom(other: GlTexture) = setSize(other.width, other.height)
}

/** A texture that is drawn on through an android.graphics.Canvas. */
open class GlCanvasTexture : GlTexture() {
    private var bitmap: Bitmap? = null

    fun lockCanvas(): Canvas? {
        if (width <= 0 || height <= 0) return null
        val b = bitmap?.takeIf { it.width == width && it.height == height }
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap = it }
        return Canvas(b)
    }

    fun unlockCanvas() {}
}

open class GlGifTexture : GlTexture() {
    fun load(stream: InputStream) {
        val b = android.graphics.BitmapFactory.decodeStream(stream) ?: return
        setSize(b.width, b.height)
    }

    fun updateFrame(positionMs: Long, paused: Boolean) {}
}

/** A texture of a video's frames; the stand-in decodes no video. */
open class GlVideoTexture : GlTexture() {
    var sourceId = 0L
    var isCurrent = true
    val isInited: Boolean get() = false
    val rotation = 0
    val cropLeft = 0f
    val cropTop = 0f
    val cropRight = 0f
    val cropBottom = 0f

    fun setTime(timeNanos: Long, playOnReady: Boolean = false) {}
    /**
     * Always false: no video is decoded, so no seek ever succeeds, unlike the SDK's video texture.
     */
    fun seekTo(timeNanos: Long): Boolean = false
    fun releaseTexture() {}
    open fun reset() {}
}

enum class GlPools { DEFAULT }
