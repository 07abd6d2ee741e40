/*
 * Edits the background color of the current text layer, choosing from the text config's background
 * color list. getColor returns transparent when there is no current layer or no background color
 * option.
 */
package ly.img.android.pesdk.ui.panels

import android.graphics.Color
import androidx.annotation.ColorInt
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ColorItem

open class ColorOptionTextBackgroundToolPanel(stateHandler: StateHandler) :
    TextOptionPanel(stateHandler) {

    override fun getColor(): Int {
        return currentTextLayerSettings?.backgroundColorOption()?.colorValue() ?: Color.TRANSPARENT
    }

    override fun getColorList(): ArrayList<ColorItem> {
        return textConfig.textBackgroundColorList
    }


    override fun setColor(@ColorInt color: Int) {
        // The color is recorded in uiStateText even when no text layer is current. A current layer
        // gets its option value set first, and then notifyBackgroundColorChanged is called.
        uiStateText.setLastBackgroundColor(color)
        currentTextLayerSettings?.let {
            it.backgroundColorOption().setColorValue(color)
            it.notifyBackgroundColorChanged()
        }
    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_background_color"
    }
}
