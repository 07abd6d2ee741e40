// Stand-in for the photo editor SDK's smart sticker base (the SDK is not served): written from
// SmartWeatherSticker: a sticker drawn by code at its own size, with the fonts it names.
package ly.img.android.pesdk.backend.sticker_smart

import android.content.Context
import android.graphics.Canvas
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.text.DrawableFont

abstract class SmartSticker(val context: Context) {
    enum class Font { OpenSans }

    val stateHandler: StateHandler by lazy { StateHandler.findFromContext(context) }
    val size: ImageSize by lazy { calculateSize() }

    abstract fun calculateSize(): ImageSize

    abstract fun draw(canvas: Canvas)

    fun getDrawableFont(font: Font): DrawableFont = DrawableFont()
}
