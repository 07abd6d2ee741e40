/*
 * Holds the text tool's UI settings: the option and quick-option rows, a font list with a preview
 * list derived from it, the text and background color palettes, and the default color, font and
 * alignment. Every value is stored through a SettingValue delegate of ImglySettings, so an
 * instance can be rebuilt from a Parcel through CREATOR. The default getters fall back to the
 * first usable list entry and store that choice, so later list edits don't change a default
 * already read. Changes to fontList go through its listener, which rebuilds fontPreviewList.
 */
package ly.img.android.pesdk.ui.model.state

import com.bellazo.android.R
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource

import ly.img.android.pesdk.backend.model.config.ColorConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AlignableItem
import ly.img.android.pesdk.ui.panels.item.AlignmentItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.CustomColorItem
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.panels.item.NameItem
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.SwitchItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.IMGLYProduct

/**
 * A null parcel gives the built-in defaults below, while a non-null one is handed to ImglySettings
 * to restore saved values.
 */
class UiConfigText @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The entry with item id 13 is removed in onSettingsReady unless the product check there
     * matches, so this list can shrink after setup.
     */
    val optionList: DataSourceArrayList<ItemWithId> by SettingValue(
        DataSourceArrayList<ItemWithId>().also {
            it.add(AlignableItem(13))
            it.add(AlignableItem(2))
            it.add(SpaceItem(3, 0))
            it.add(SpaceItem(4, 0))
            it.add(AlignmentItem(5, Paint.Align.CENTER))
        }
    )

    /**
     * The two SpaceFillItem entries sit on either side of the font button, and both SwitchItem
     * entries start switched off.
     */
    val quickOptionsList: DataSourceArrayList<PanelItem> by SettingValue(
        DataSourceArrayList<PanelItem>().also {
            it.add(NameItem(0))
            it.add(NameItem(9))
            it.add(SpaceFillItem(1))
            it.add(ImageItem(8, R.string.imgly_fontOption, ImageSource.create(R.drawable.imgly_iconFont)))
            it.add(SpaceFillItem(1))
            it.add(SwitchItem(11, R.drawable.imgly_iconMultiLine, false))
            it.add(SwitchItem(12, R.drawable.imgly_iconAutoResize, false))
        }
    )

    /**
     * Most change events rebuild fontPreviewList from the whole list, not just the changed range.
     */
    val fontList: DataSourceIdItemList by SettingValue(DataSourceIdItemList().also {
        it.addListener(object : DataSourceArrayList.ChangeListener {
            // Clearing first and then re-adding keeps the preview a full copy of the data passed
            // in; entries that are not FontAsset are skipped, so a list of three with one non-font
            // entry gives two preview items.
            fun addFontItems(list: List<*>) {
                fontPreviewList.clear()

                list
                    .forEach {
                        if (it !is FontAsset) return@forEach

                        fontPreviewList.addItem(
                            FontItem(
                                it.getIdentifier(),
                                it.name
                            )
                        )
                    }
            }

            override fun onItemsAdded(data: List<*>, index: Int) = addFontItems(data)
            override fun onItemsChanged(data: List<*>, index: Int) = addFontItems(data)
            override fun onItemsRangeAdded(data: List<*>, index: Int, count: Int) = addFontItems(data)
            override fun onItemsRemoved(data: List<*>, index: Int) = addFontItems(data)
            // Moves and range removals leave the preview as it was, so it can differ from fontList
            // in order or content after them.
            override fun onItemsMoved(data: List<*>, index: Int) = Unit
            override fun onItemsSet(data: List<*>) = addFontItems(data)
            override fun onItemsRangeRemoved(data: List<*>, index: Int, count: Int) = Unit
            override fun onItemsRangeChanged(data: List<*>, index: Int, count: Int) = addFontItems(data)
        })
    })

    /**
     * Filled by the listener on fontList; each FontItem carries a font's identifier and name.
     */
    val fontPreviewList: DataSourceIdItemList by SettingValue(DataSourceIdItemList())

    /**
     * The CustomColorItem comes first, and getTextColor skips it when it picks a default.
     */
    val textColorList: DataSourceArrayList<ColorItem> by SettingValue(
        DataSourceArrayList<ColorItem>().also {
            it.add(CustomColorItem(R.string.imgly_colorCustom))
            it.add(ColorItem(R.string.imgly_colorWhite, ColorConfig(-0x1)))
            it.add(ColorItem(R.string.imgly_colorGray, ColorConfig(-0x828283)))
            it.add(ColorItem(R.string.imgly_colorBlack, ColorConfig(-0x1000000)))

            it.add(ColorItem(R.string.imgly_colorLightBlue, ColorConfig(-10040065)))
            it.add(ColorItem(R.string.imgly_colorBlue, ColorConfig(-10057985)))
            it.add(ColorItem(R.string.imgly_colorPurple, ColorConfig(-7969025)))
            it.add(ColorItem(R.string.imgly_colorOrchid, ColorConfig(-4364317)))
            it.add(ColorItem(R.string.imgly_colorPink, ColorConfig(-39477)))
            it.add(ColorItem(R.string.imgly_colorRed, ColorConfig(-1617840)))
            it.add(ColorItem(R.string.imgly_colorOrange, ColorConfig(-882603)))
            it.add(ColorItem(R.string.imgly_colorGold, ColorConfig(-78746)))
            it.add(ColorItem(R.string.imgly_colorYellow, ColorConfig(-2205)))
            it.add(ColorItem(R.string.imgly_colorYellowGreen, ColorConfig(-3408027)))
            it.add(ColorItem(R.string.imgly_colorGreen, ColorConfig(-6492266)))
            it.add(ColorItem(R.string.imgly_colorAqua, ColorConfig(-11206678)))
        }
    )

    /**
     * Same palette as the text colors plus a transparent entry right after the custom item, which
     * makes the transparent entry the background default unless one is set.
     */
    val textBackgroundColorList: DataSourceArrayList<ColorItem> by SettingValue(
        DataSourceArrayList<ColorItem>().also {
            it.add(CustomColorItem(R.string.imgly_colorCustom))
            it.add(ColorItem(R.string.imgly_colorTransparent, ColorConfig(0x00_000000)))
            it.add(ColorItem(R.string.imgly_colorWhite, ColorConfig(-0x1)))
            it.add(ColorItem(R.string.imgly_colorGray, ColorConfig(-0x828283)))
            it.add(ColorItem(R.string.imgly_colorBlack, ColorConfig(-0x1000000)))

            it.add(ColorItem(R.string.imgly_colorLightBlue, ColorConfig(-10040065)))
            it.add(ColorItem(R.string.imgly_colorBlue, ColorConfig(-10057985)))
            it.add(ColorItem(R.string.imgly_colorPurple, ColorConfig(-7969025)))
            it.add(ColorItem(R.string.imgly_colorOrchid, ColorConfig(-4364317)))
            it.add(ColorItem(R.string.imgly_colorPink, ColorConfig(-39477)))
            it.add(ColorItem(R.string.imgly_colorRed, ColorConfig(-1617840)))
            it.add(ColorItem(R.string.imgly_colorOrange, ColorConfig(-882603)))
            it.add(ColorItem(R.string.imgly_colorGold, ColorConfig(-78746)))
            it.add(ColorItem(R.string.imgly_colorYellow, ColorConfig(-2205)))
            it.add(ColorItem(R.string.imgly_colorYellowGreen, ColorConfig(-3408027)))
            it.add(ColorItem(R.string.imgly_colorGreen, ColorConfig(-6492266)))
            it.add(ColorItem(R.string.imgly_colorAqua, ColorConfig(-11206678)))
        }
    )

    /**
     * These three stay null until set or until their getter fills them on first read.
     */
    private var defaultTextColorRaw: Int? by SettingValue(null)
    private var defaultTextBackgroundColor: Int? by SettingValue(null)
    private var defaultFontIdValue: String? by SettingValue(null)

    /**
     * Read-only, so the alignment default stays CENTER unless a parcel restores another value.
     */
    private val defaultTextAlignmentValue: Paint.Align by SettingValue(Paint.Align.CENTER)

    /**
     * Returns this so calls can be chained.
     */
    fun setDefaultTextColor(color: Int): UiConfigText {
        defaultTextColorRaw = color
        return this
    }

    /**
     * setList replaces the whole content, which reaches the listener's onItemsSet and rebuilds
     * fontPreviewList.
     */
    fun setFontList(fontList: List<*>): UiConfigText {
        this.fontList.setList(fontList)
        return this
    }

    /**
     * An already stored value wins; otherwise the first list entry that is not a CustomColorItem
     * is used and stored, so with the default list this returns 0 from the transparent entry.
     */
    fun getTextBackgroundColor(): Int = defaultTextBackgroundColor ?: kotlin.run {
        // An empty list with no stored value cannot give a default, so this throws instead.
        if (textBackgroundColorList.size <= 0) {
            throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item" +
                " or set UiConfigText.setDefaultTextBackgroundColor(int color)")
        } else {
            // getColor() on the item gives its ColorConfig, and the second getColor() gives the
            // int color.
            val color =
                textBackgroundColorList.firstOrNull { it !is CustomColorItem }!!.getColor().getColor()
            defaultTextBackgroundColor = color
            color
        }
    }

    /**
     * Works like getTextBackgroundColor; with the default list the result is the ColorConfig of
     * the entry right after the custom item.
     */
    fun getTextColor(): Int = defaultTextColorRaw ?: kotlin.run {
        if (textColorList.size <= 0) {
            throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item" +
                " or set UiConfigText.setDefaultTextColor(int color)")
        } else {
            val color =
                textColorList.firstOrNull { it !is CustomColorItem }!!.getColor().getColor()
            defaultTextColorRaw = color
            color
        }
    }

    /**
     * An explicitly stored id comes first; only if none is stored does the first font's identifier
     * get used.
     */
    fun getDefaultFontId(): String {
        val setDefaultFontId = defaultFontIdValue
        if (setDefaultFontId != null) return setDefaultFontId

        val fontId = fontList.firstOrNull()?.getIdentifier()
        // A null is stored too when the list is empty, so the next call checks the list again
        // rather than using a cached result.
        defaultFontIdValue = fontId
        return fontId ?: throw RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item" +
            " or set UiConfigText.setDefaultFont(String id)")
    }

    fun getDefaultTextAlignment() = defaultTextAlignmentValue

    /**
     * Removes the option with id 13 unless the product is the VESDK.
     */
    override fun onSettingsReady() {
        // The parent setup runs first so that getProduct() and the restored values are ready
        // before the list is trimmed.
        super.onSettingsReady()

        if (getProduct() != IMGLYProduct.VESDK) {
            // removeAll drops every entry with that id, including duplicates.
            optionList.removeAll { it.getItemId() == 13 }
        }
    }

    /**
     * Returning false means these settings are treated as not persistent.
     */
    override fun isPersistent() = false
    override fun clone() = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigText> {
            override fun createFromParcel(source: Parcel) = UiConfigText(source)
            // The array starts filled with nulls, as Parcelable.Creator expects.
            override fun newArray(size: Int) = arrayOfNulls<UiConfigText>(size)
        }
    }
}
