/*
 * Binds the text panel's color picker to the foreground color. It offers the configured list and
 * reads 0 when no layer is selected, and each pick updates the UI state and the selected layer.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This is the text foreground ToolPanel
 */
open class ColorOptionTextForegroundToolPanel(stateHandler: StateHandler) : TextOptionPanel(stateHandler) {

    override fun getColorList() = textConfig.textColorList

    override fun getColor() = currentTextLayerSettings?.getTextColor()?.getColorValue() ?: 0

    override fun setColor(value: Int) {
        uiStateText.setForegroundColor(value)
        currentTextLayerSettings?.apply {
            // Update the color
            getTextColor().setColorValue(value)

            notifyTextChanged()
        }
    }

    companion object
}
