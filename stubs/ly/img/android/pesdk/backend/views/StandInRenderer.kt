// Part of the stand-in for the photo editor SDK's GL renderer (the SDK is not served; the renderer
// is not rebuilt): a plain android.graphics.Canvas rendering of the edit, for the preview and the
// export. It applies the transform (quarter turns, flip, straighten, crop), the overlay, the text
// and sticker layers and the frame; filters, adjustments, focus and brush are not drawn.
package ly.img.android.pesdk.backend.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import kotlin.math.max
import kotlin.math.roundToInt

object StandInRenderer {
    private const val MAX_SIZE = 2048

    /** The source image of the editor, or null when it can't be read. */
    fun loadSource(stateHandler: StateHandler): Bitmap? {
        val uri = stateHandler.getStateModel(LoadSettings::class.java).source ?: return null
        val bitmap = ImageSource.create(uri).bitmap ?: return null
        val scale = MAX_SIZE.toFloat() / max(bitmap.width, bitmap.height)
        return if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true) else bitmap
    }

    /** The edited image. */
    fun render(stateHandler: StateHandler, source: Bitmap): Bitmap {
        val transform = stateHandler.getStateModel(TransformSettings::class.java)
        // quarter turns and flip
        val turns = transform.orientationTurns
        val turned = Matrix().apply {
            if (transform.isFlipped) postScale(-1f, 1f, source.width / 2f, source.height / 2f)
            postRotate(turns * 90f + transform.rotation, source.width / 2f, source.height / 2f)
        }
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()).also { turned.mapRect(it) }
        turned.postTranslate(-bounds.left, -bounds.top)
        val c = transform.relativeCrop
        val w = max(1, (bounds.width() * (c[2] - c[0])).roundToInt())
        val h = max(1, (bounds.height() * (c[3] - c[1])).roundToInt())
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.BLACK)
        canvas.save()
        canvas.translate(-bounds.width() * c[0], -bounds.height() * c[1])
        canvas.drawBitmap(source, turned, Paint(Paint.FILTER_BITMAP_FLAG))
        canvas.restore()
        drawOverlay(stateHandler, canvas, w, h)
        drawLayers(stateHandler, canvas, w, h)
        drawFrame(stateHandler, canvas, w, h)
        return out
    }

    private fun drawOverlay(stateHandler: StateHandler, canvas: Canvas, w: Int, h: Int) {
        val overlay = stateHandler.getStateModel(OverlaySettings::class.java)
        val asset = overlay.overlayAsset
        if (asset == OverlayAsset.NONE || asset.id == OverlayAsset.NONE.id) return
        val bitmap = asset.overlaySource.bitmap ?: return
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply { alpha = (overlay.opacity * 255).roundToInt().coerceIn(0, 255) }
        canvas.drawBitmap(bitmap, null, RectF(0f, 0f, w.toFloat(), h.toFloat()), paint)
    }

    private fun drawLayers(stateHandler: StateHandler, canvas: Canvas, w: Int, h: Int) {
        val layers = stateHandler.getStateModel(LayerListSettings::class.java)
        for (layer in ArrayList(layers.layerSettingsList)) {
            val x = layer.x * w
            val y = layer.y * h
            canvas.save()
            canvas.rotate(layer.rotation, x, y)
            when (layer) {
                is TextLayerSettings -> {
                    val config = layer.config
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = config.textColor
                        typeface = config.typeface
                        textAlign = Paint.Align.CENTER
                        textSize = max(8f, layer.scale * h / 4f)
                    }
                    val textWidth = paint.measureText(config.text)
                    if (Color.alpha(config.backgroundColor) != 0) {
                        canvas.drawRect(x - textWidth / 2, y - paint.textSize, x + textWidth / 2, y + paint.textSize / 4,
                            Paint().apply { color = config.backgroundColor })
                    }
                    canvas.drawText(config.text, x, y, paint)
                }
                is ImageStickerLayerSettings -> {
                    val bitmap = layer.imageAsset?.stickerSource?.bitmap
                    if (bitmap != null) {
                        val size = layer.scale * minOf(w, h)
                        val aspect = bitmap.width / bitmap.height.toFloat()
                        val dst = RectF(x - size * aspect / 2, y - size / 2, x + size * aspect / 2, y + size / 2)
                        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                        val tint = layer.tintColor()
                        val ink = layer.inkColor()
                        if (Color.alpha(tint) != 0 || Color.alpha(ink) != 0) {
                            paint.colorFilter = android.graphics.PorterDuffColorFilter(
                                if (Color.alpha(tint) != 0) tint else ink, android.graphics.PorterDuff.Mode.SRC_ATOP)
                        }
                        canvas.drawBitmap(bitmap, null, dst, paint)
                    }
                }
            }
            canvas.restore()
        }
    }

    private fun drawFrame(stateHandler: StateHandler, canvas: Canvas, w: Int, h: Int) {
        val frame = stateHandler.getStateModel(FrameSettings::class.java)
        // Any frame asset gets only a black border here, its stroke the frame's width times the
        // shorter side (1000 by 800 with width 0.05 gives 40), where the SDK draws the frame's own
        // artwork.
        if (frame.frameAsset.isNone) return
        val stroke = frame.width * minOf(w, h)
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = stroke
            color = Color.BLACK
            alpha = (frame.opacity * 255).roundToInt().coerceIn(0, 255)
        }
        canvas.drawRect(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2, paint)
    }
}
