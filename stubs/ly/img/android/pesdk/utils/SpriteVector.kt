// Stand-in for the photo editor SDK's sprite vector (the SDK is not served): written from
// TextLayerRenderer: a sprite's position, size, scale and rotation, relative to the image (0..1),
// in image pixels (source) and on screen (destination, through a transformation).
package ly.img.android.pesdk.utils

import android.graphics.Matrix
import ly.img.android.pesdk.backend.model.chunk.Recyclable

class SpriteVector : Recyclable {
    private val toScreen = Matrix()
    private val toImage = Matrix()
    private var imageWidth = 1
    private var imageHeight = 1
    private var x = 0.5f
    private var y = 0.5f
    private var fontSize = 0.05f
    private var scale = 0.75f
    private var width = 0.75f
    private var rotation = 0f

    fun setTransformation(transformation: Matrix?, imageWidth: Int, imageHeight: Int) {
        toScreen.set(transformation)
        toScreen.invert(toImage)
        this.imageWidth = maxOf(imageWidth, 1)
        this.imageHeight = maxOf(imageHeight, 1)
    }

    fun setRelativeValues(x: Float, y: Float, fontSize: Float, scale: Float, rotation: Float) {
        this.x = x; this.y = y; this.fontSize = fontSize; this.scale = scale; this.rotation = rotation
    }

    private val base get() = minOf(imageWidth, imageHeight).toFloat()
    private fun screen(sx: Float, sy: Float) = floatArrayOf(sx, sy).also { toScreen.mapPoints(it) }
    private val screenScale get() = toScreen.mapRadius(1f)

    fun getSourceX() = x * imageWidth
    fun getSourceY() = y * imageHeight
    fun getSourceRotation() = rotation
    fun getSourceScale() = scale * base
    fun getSourceFontSize() = fontSize * base
    fun getDestinationX() = screen(getSourceX(), getSourceY())[0]
    fun getDestinationY() = screen(getSourceX(), getSourceY())[1]
    fun getDestinationRotation() = rotation
    fun getDestinationScale() = getSourceScale() * screenScale
    fun getDestinationSize() = getSourceFontSize() * screenScale
    fun getDestinationWidth() = width * base * screenScale
    fun getRelativeX() = x
    fun getRelativeY() = y
    fun getRelativeScale() = scale
    fun getRelativeWidth() = width
    fun getRelativeFontSize() = fontSize

    fun setDestinationPosition(dx: Float, dy: Float) {
        val p = floatArrayOf(dx, dy).also { toImage.mapPoints(it) }
        x = p[0] / imageWidth
        y = p[1] / imageHeight
    }

    fun setDestinationPositionAndRotation(dx: Float, dy: Float, rotation: Float = this.rotation) {
        setDestinationPosition(dx, dy)
        this.rotation = rotation
    }

    fun setDestination(dx: Float, dy: Float, width: Float, scale: Float, rotation: Float) {
        setDestinationPositionAndRotation(dx, dy, rotation)
        setDestinationWidth(width)
        setDestinationScale(scale)
    }

    fun moveDestination(dx: Float, dy: Float) = setDestinationPosition(getDestinationX() + dx, getDestinationY() + dy)
    fun setDestinationRotation(rotation: Float) { this.rotation = rotation }
    fun setDestinationScale(s: Float) { scale = s / screenScale / base }
    fun setDestinationWidth(w: Float) { width = w / screenScale / base }
    fun setDestinationSize(size: Float) { fontSize = size / screenScale / base }
    fun setDestinationFontSize(size: Float) = setDestinationSize(size)
    fun setRelativeFontSize(size: Float) { fontSize = size }
    fun setSourcePosition(sx: Float, sy: Float) { x = sx / imageWidth; y = sy / imageHeight }

    override fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain(): SpriteVector = SpriteVector()
    }
}
