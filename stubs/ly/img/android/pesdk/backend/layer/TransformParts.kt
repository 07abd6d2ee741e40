// Stand-ins for the photo editor SDK's sprite transform helpers (the SDK is not served): written
// from TextLayerRenderer: the handles around a selected sprite and the snapping of its moves.
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Matrix
import ly.img.android.pesdk.backend.layer.base.UIElement
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.TransformedVector
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.SpriteVector

/** The rotation handle of a sprite. */
class UiRotationElement : UIElement() {
    override fun draw(canvas: Canvas) = canvas.drawCircle(x(), y(), 12 * uiDensity, paint)
    override fun getTouchDistance(vectorPos: TransformedVector): Float =
        Math.hypot((vectorPos.sourceX - x()).toDouble(), (vectorPos.sourceY - y()).toDouble()).toFloat()
}

/** The handles of a selected sprite. */
class UiElements {
    private val transformation = Matrix()
    private var x = 0f
    private var y = 0f
    private var rotation = 0f
    private var width = 0f
    private var height = 0f
    private val rotationHandle = UiRotationElement()

    fun setTransformation(matrix: Matrix) = transformation.set(matrix)
    fun setPosition(x: Float, y: Float) { this.x = x; this.y = y }
    fun setRotation(rotation: Float) { this.rotation = rotation }
    fun setSize(width: Float, height: Float) { this.width = width; this.height = height }
    fun draw(canvas: Canvas) = rotationHandle.draw(canvas)
    /**
     * Always null here, so no handle is ever hit, unlike the SDK, which finds the handle under the
     * touch.
     */
    fun findElementAt(position: FloatArray): UIElement? = null
    fun obtainVector(): SpriteVector = SpriteVector.obtain().apply { setTransformation(transformation, 1, 1) }

    companion object {
        const val SCALE_HANDLE_ID = 1
    }
}

/** Snaps a sprite's moves and turns to the image's centre lines and right angles. */
class TransformHelper(
    val defaultFontSize: Float, val scaleSensitivity: Float, val minSpacing: Float, val rotateSensitivity: Float,
    val moveSensitivity: Float, val snapToBounds: Boolean, val snapEnabled: Boolean, val angleSteps: FloatArray,
    val stateHandler: StateHandler
) {
    private var offsetX = 0f
    private var offsetY = 0f

    fun drawGuides(canvas: Canvas, vector: SpriteVector, bounds: MultiRect, rotatedBounds: MultiRect, stage: MultiRect) {}
    /**
     * This and the other snap methods below give their input back unchanged, so no move is snapped
     * to the centre lines, and the offset is never set, so hasSnapOffset stays false.
     */
    fun initialSnapX(x: Float, image: MultiRect, sprite: MultiRect): Float = x
    fun initialSnapY(y: Float, image: MultiRect, sprite: MultiRect): Float = y
    fun initialSnapRotation(rotation: Float, startAngle: Float): Float = rotation
    fun snapX(x: Float, image: MultiRect, sprite: MultiRect): Float = x
    fun snapY(y: Float, image: MultiRect, sprite: MultiRect): Float = y

    fun snapRotation(rotation: Float, startAngle: Float, snap: Boolean): Float {
        if (!snapEnabled || !snap) return rotation
        val r = ((rotation % 360f) + 360f) % 360f
        return angleSteps.firstOrNull { Math.abs(it - r) < 360f * rotateSensitivity } ?: rotation
    }

    fun reset() { offsetX = 0f; offsetY = 0f }
    fun hasSnapOffset() = offsetX != 0f || offsetY != 0f
    fun getSnapOffsetX() = offsetX
    fun getSnapOffsetY() = offsetY
}
