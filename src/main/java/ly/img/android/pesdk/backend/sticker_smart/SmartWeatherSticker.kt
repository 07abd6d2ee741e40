package ly.img.android.pesdk.backend.sticker_smart

import com.bellazo.android.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.pesdk.backend.text.DrawableFont
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.smart.WeatherProvider
import ly.img.android.pesdk.backend.sticker_smart.SmartSticker
import kotlin.math.roundToInt

/**
 * A smart sticker that renders a weather icon and a temperature text.
 *
 *
 * The text displayed on the sticker can be changed by overriding [generateText].
 *
 */
open class SmartWeatherSticker
/**
 * Simple constructor that creates a new smart sticker.
 *
 * @param context  Context to used in this smart sticker
 * @param textColor The text color of the sticker
 * @param icon    The icon res-id that will be use for the weather icon
 * @param boxColor The background color of the sticker. If set to `0` no background will be drawn.
 * @param iconAlignment The position of the icon relative to the text
 */
    (
    context: Context,
    textColor: Int,
    val icon: Int,
    boxColor: Int = 0,
    val iconAlignment: IconAlignment
) : SmartSticker(context) {
    private val stickerConfig: SmartStickerConfig by lazy { stateHandler.getStateModel(SmartStickerConfig::class.java) }
    val imageSource: ImageSource = ImageSource.create(icon).also {
        it.context = context
    }
    val drawableFont: DrawableFont = getDrawableFont(SmartSticker.Font.OpenSans)
    // Padding is only applied when a background box is drawn. With boxColor 0, the icon and text
    // reach the sticker edges.
    val padding: Float = if (boxColor == 0) 0f else 150f

    val boxPaint: Paint? = if (boxColor != 0) Paint().apply {
        isAntiAlias = true
        color = boxColor
    } else {
        null
    }
    val textPaint: TextPaint = TextPaint().apply {
        typeface = drawableFont.typeface
        isAntiAlias = true
        isFilterBitmap = true
        textAlign = Paint.Align.LEFT
        // This is the same fontSize that textBounds is measured with, so the drawn text matches
        // the measured bounds.
        textSize = fontSize
        color = textColor
    }

    /**
     * This method generate a text for the [textPaint]
     *
     * This Method can be used by subclasses to change the text set [text]
     *
     * @return The text thats drawn on the sticker
     * @see textPaint
     */
    open fun generateText(): String {
        // Without a configured weather provider, the sticker shows the literal text "Error".
        val weatherProvider = stickerConfig.weatherProvider ?: return "Error"

        weatherProvider.getForecast()
        val unit = when (weatherProvider.getUnit()) {
            WeatherProvider.TemperatureUnit.Fahrenheit -> "\u00b0F"
            WeatherProvider.TemperatureUnit.Celsius -> "\u00b0C"
            WeatherProvider.TemperatureUnit.Kelvin -> "\u00b0K"
        }
        // The temperature value is shown as two en dashes followed by the unit suffix, for example
        // "––°C".
        return "\u2013\u2013$unit"
    }

    /**
     * The text drawn on the sticker when [draw] is called, generated once by [generateText].
     */
    val text: String by lazy { generateText() }

    /**
     * The text rectangle which is relevant in drawing the text on the sticker
     */
    val textBounds: MultiRect by lazy {
        // Built from the lazy text, so the bounds are also fixed after first access. calculateSize
        // reads them for Left alignment.
        drawableFont.calculateTextBounds(text, fontSize)
    }

    // Top uses a fixed content area. With a box, that gives 1024+300 = 1324 by 1047+300 = 1347.
    // For Left, with a 512-wide icon and 600-wide text, the width is 512+45+600+300 = 1457. The 45
    // is the gap between icon and text.
    override fun calculateSize(): ImageSize {
        return when (iconAlignment) {
            IconAlignment.Top -> {
                ImageSize(
                    width = (1024f + (2 * padding)).roundToInt(),
                    height = (1047f + (2 * padding)).roundToInt()
                )
            }
            IconAlignment.Left -> {
                val iconSize = imageSource.size
                ImageSize(
                    width = (iconSize.width + 45 + textBounds.getWidth() + (2 * padding)).roundToInt(),
                    height = (iconSize.height + (2 * padding)).roundToInt()
                )
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // Drawing Background
        boxPaint?.also { paint ->
            MultiRect.obtainInt(0, 0, size.width, size.height).also {
                // The corner radius stays at 210 whatever the sticker size is.
                canvas.drawRoundRect(it, CORNER_RADIUS, CORNER_RADIUS, paint)
            }.recycle()
        }

        // Stop when the icon bitmap is unavailable
        val iconSize = imageSource.size
        // The background is drawn before this check, so the box still appears when the icon bitmap
        // cannot be loaded.
        val iconBitmap = imageSource.getBitmap() ?: return

        when (iconAlignment) {
            IconAlignment.Top -> {
                // Draw the icon
                MultiRect.obtain(
                    padding,
                    padding,
                    padding + iconSize.width,
                    padding + iconSize.height
                ).also { iconRectF ->
                    canvas.drawBitmap(iconBitmap, null, iconRectF, Paint().apply {
                        isAntiAlias = true
                    })
                }.recycle()

                // Draw the text
                canvas.drawText(
                    text,
                    (size.width / 2f) - textBounds.centerX(),
                    (size.height - textBounds.getBottom()) - padding,
                    textPaint
                )
            }
            IconAlignment.Left -> {
                // Draw the icon
                MultiRect.obtain(
                    padding,
                    padding,
                    padding + iconSize.width,
                    padding + iconSize.height
                ).also { iconRectF ->
                    canvas.drawBitmap(iconBitmap, null, iconRectF, Paint().apply {
                        isAntiAlias = true
                    })
                }.recycle()

                // Draw the text
                canvas.drawText(
                    text,
                    size.width - textBounds.getRight() - padding,
                    115 - textBounds.getTop() + padding,
                    textPaint
                )
            }
        }
    }

    enum class IconAlignment {
        Top,
        Left,
    }

    private companion object{
        /**
         * The corner radius of the background of the sticker.
         */
        const val CORNER_RADIUS: Float = 210f

        const val PROVIDER_NAME: String = "WeatherProvider"

        /**
         * The font size of the sticker.
         */
        const val fontSize: Float = 320f

        /**
         * Generates a default text for the given context.
         */
        var defaultText: (Context?) -> String = {
            it?.getString(R.string.imgly_loadingText) ?: "Wait..."
        }

    }
}
