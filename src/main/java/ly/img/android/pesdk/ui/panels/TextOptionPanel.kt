/*
 * Gives text option panels, on top of the color tool panel behaviour, the text layer currently
 * selected in the layer list, plus the text UI config and UI state for subclasses. The layer is
 * looked up in preAttach after the parent's preAttach and cleared in onDetached after the
 * parent's. Subclasses can rely on it only while attached.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

/**
 * Base option panel for text options.
 */
abstract class TextOptionPanel(
        stateHandler: StateHandler
) : ColorOptionToolPanel(stateHandler) {
    protected val textConfig: UiConfigText = stateHandler[UiConfigText::class]
    protected val uiStateText: UiStateText = stateHandler[UiStateText::class]
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]

    /**
     * Null before attach, after detach, and whenever the selected layer is not a
     * TextLayerSettings; only preAttach and onDetached assign it.
     */
    protected var currentTextLayerSettings: TextLayerSettings? = null
        private set

    override fun getHistoryLevel(): Int = -2
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)
    override fun onDetached() {
        super.onDetached()
        currentTextLayerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        // as? turns a missing or non-text layer into null rather than an exception.
        currentTextLayerSettings = layerListSettings.getCurrentLayerSetting() as? TextLayerSettings
    }
}
