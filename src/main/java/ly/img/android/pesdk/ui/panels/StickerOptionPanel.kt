/*
 * Gives sticker option panels, on top of the color tool panel behaviour, the image sticker layer
 * currently selected in the layer list. preAttach looks the layer up after the parent's own
 * preAttach, and onDetached clears it after the parent's onDetached. Subclasses therefore see it
 * only between attach and detach. The offered colors come from the sticker UI config.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigSticker

/**
 * Base option panel for sticker options.
 */
abstract class StickerOptionPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {
    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val stickerConfig: UiConfigSticker = stateHandler[UiConfigSticker::class]

    /**
     * Null before attach, after detach, and whenever the selected layer is not an
     * ImageStickerLayerSettings; only preAttach and onDetached assign it.
     */
    protected var currentStickerSettings: ImageStickerLayerSettings? = null
        private set

    override fun getColorList() = stickerConfig.stickerColorList
    override fun getHistoryLevel(): Int = -2
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)
    override fun onDetached() {
        super.onDetached()
        currentStickerSettings = null
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        // as? yields null instead of throwing when no layer is selected or it is another layer
        // type.
        currentStickerSettings = layerListSettings.getCurrentLayerSetting() as? ImageStickerLayerSettings
    }
}
