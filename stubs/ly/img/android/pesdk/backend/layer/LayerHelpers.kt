// Stand-ins for helpers of the photo editor SDK's layers (the SDK is not served; the GL renderer is
// not rebuilt): written from FrameLayer and TextLayerRenderer in src/main/java/ly/img.
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.config.FrameAsset

/** Draws a frame asset into a canvas: a border of the frame's relative width. */
object FrameRenderer {
    @JvmStatic
    fun drawFrame(frame: FrameAsset, canvas: Canvas, frameRect: RectF, cropRect: RectF, scale: Float) {
        val stroke = scale * minOf(frameRect.width(), frameRect.height())
        canvas.drawRect(frameRect.left + stroke / 2, frameRect.top + stroke / 2, frameRect.right - stroke / 2, frameRect.bottom - stroke / 2,
            Paint().apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.BLACK })
    }
}

/** A layer that the user moves, scales and turns. */
interface TransformableLayer
