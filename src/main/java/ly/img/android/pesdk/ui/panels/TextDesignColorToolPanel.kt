/*
 * Lets the user pick a color for the selected text design layer from the colors in the text design
 * config. preAttach keeps a reference to the selected layer when it is a TextDesignLayerSettings,
 * and onDetached clears it. getColor reads the color from that layer. setColor writes the color to
 * the UI state and to the layer, then saves local state.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign
import ly.img.android.pesdk.ui.panels.item.ColorItem

open class TextDesignColorToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

  private val layerListSettings = stateHandler[LayerListSettings::class]
  private val textDesignConfig = stateHandler[UiConfigTextDesign::class]
  private val textDesignUiState = stateHandler[UiStateTextDesign::class]
  /**
   * Non-null only between preAttach and onDetached, and only while a text design layer was
   * selected at attach time.
   */
  private var currentTextDesignLayerSettings: TextDesignLayerSettings? = null

  override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

  override fun getHistoryLevel(): Int = -2

  override fun getColorList(): ArrayList<ColorItem> {
    return textDesignConfig.getColorList()
  }

  override fun getColor(): Int {
    // Gives 0 when no text design layer is held, for example when another layer type was selected.
    return currentTextDesignLayerSettings?.getColor() ?: 0
  }

  override fun setColor(color: Int) {
    // The UI state takes the color even when no layer is held.
    textDesignUiState.setColor(color)
    currentTextDesignLayerSettings?.setColor(color)
    saveLocalState()
  }

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    val settings = layerListSettings.getSelected()
    // The as? cast leaves this null for any other selected layer type, so getColor and setColor
    // then skip the layer.
    currentTextDesignLayerSettings  = settings as? TextDesignLayerSettings
  }

  override fun onDetached() {
    super.onDetached()
    currentTextDesignLayerSettings = null
  }

  companion object {
    /**
     * Tool id of this panel
     */
    const val TOOL_ID = "imgly_tool_text_design_color"
  }
}
