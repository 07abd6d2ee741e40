// Stand-ins for the photo editor SDK's filter assets (the SDK is not served): written from their
// callers in src/main/java/ly/img (the camera's filter list, the filter preview, the JSON config).
// The stand-in renderer applies no filter.
package ly.img.android.pesdk.backend.filter

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.PanelItem

open class FilterAsset(id: String) : AbstractAsset(id) {
    open val intensity: Float get() = 1f
    open val neutralPoint: Float get() = 0f
    open fun showsSlider(): Boolean = id != NONE_ID
    override fun getConfigType(): Class<out AbstractAsset> = FilterAsset::class.java

    companion object {
        private const val NONE_ID = "imgly_filter_none"

        @JvmField
        val NONE = FilterAsset(NONE_ID)
    }
}

/** A filter from a lookup table image of tiles. */
class LutFilterAsset(id: String, private val lutSource: ImageSource, private val verticalTileCount: Int?, private val horizontalTileCount: Int?) : FilterAsset(id) {
    fun getLutSource(): ImageSource = lutSource
    fun getHorizontalTileCount(): Int = horizontalTileCount ?: 5
    fun getVerticalTileCount(): Int = verticalTileCount ?: 5
    fun getTextureSize(): Int = 512
}

/** A filter that maps the image's light and dark tones to two colours. */
class DuoToneFilterAsset(id: String, private val lightColor: Int, private val darkColor: Int) : FilterAsset(id) {
    fun getLightColor(): Int = lightColor
    fun getDarkColor(): Int = darkColor
}

/** The stand-in's filter pack: no filter. */
object FilterPackBasic {
    @JvmStatic
    fun getFilterPack(): List<PanelItem> = listOf(FilterItem("imgly_filter_none", com.bellazo.android.R.string.pesdk_filter_asset_none))

    @JvmStatic
    fun getFilterPackWithoutFolders(): List<PanelItem> = getFilterPack()
}
