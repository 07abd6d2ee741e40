/*
 * Edits the ink color of the currently selected sticker. getColor falls back to transparent, and
 * setColor does nothing when no sticker settings are current.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import androidx.annotation.ColorInt
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ColorOptionStickerInkToolPanel(stateHandler: StateHandler) :
    StickerOptionPanel(stateHandler) {
    override fun getColor(): Int {
        return currentStickerSettings?.inkColor() ?: Color.TRANSPARENT
    }

    override fun setColor(@ColorInt color: Int) {
        currentStickerSettings?.setInkColor(color)
    }

    companion object
}
