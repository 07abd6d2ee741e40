/*
 * Holds the sticker tool's UI settings: the sticker category list, the option and quick-option
 * toolbars and the sticker color palette. Each is declared through an ImglySettings.SettingValue
 * delegate with its default contents. addPersonalStickerItem finds the personal category through
 * findCategory, rebuilds it with the new sticker added and writes it back into stickerLists.
 * onCreate runs after the base setup and trims optionList for the current product. CREATOR builds
 * instances from a Parcel through the same constructor.
 */
package ly.img.android.pesdk.ui.model.state

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.CollectionUtils
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.BaseColorItem
import ly.img.android.pesdk.ui.panels.item.CategoryItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.CustomColorItem
import ly.img.android.pesdk.ui.panels.item.FilterPreviewItem
import ly.img.android.pesdk.ui.panels.item.IconItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.panels.item.SectionHeaderItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.SwitchItem
import ly.img.android.pesdk.ui.panels.item.ToggleItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.IMGLYProduct

/**
 * A null parcel gives the default values; a non-null parcel is passed to ImglySettings, which
 * CREATOR uses to rebuild an instance.
 */
class UiConfigSticker @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * The delegate is private and stickerLists exposes only a getter, so callers cannot swap the
     * list object itself. Its contents still change through setStickerLists and
     * addPersonalStickerItem, and it starts empty.
     */
    private val stickerListsValue: DataSourceIdItemList by ImglySettings.SettingValue(
        DataSourceIdItemList(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )
    val stickerLists: DataSourceIdItemList get() = stickerListsValue

    /**
     * The default toolbar entries, in display order, are keyed by type id. The entry with id 16 is
     * removed in onCreate unless the product is VESDK.
     */
    val optionList: DataSourceArrayList<ItemWithId> by ImglySettings.SettingValue(
        DataSourceArrayList<ItemWithId>().apply {
            add(OptionItem(16))
            add(OptionItem(14))
            add(OptionItem(13))
            add(ToggleItem(15, R.string.imgly_flip, R.drawable.imgly_option_toggle_icon))
            add(FilterPreviewItem(2, 0))
            add(FilterPreviewItem(1, 0))
            add(OptionItem(12))
            add(OptionItem(10))
            add(OptionItem(11))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * The SpaceFillItem entries sit between the groups of icons in the quick-option bar. Both
     * switches start in the off state.
     */
    val quickOptionList: DataSourceArrayList<ItemWithId> by ImglySettings.SettingValue(
        DataSourceArrayList<ItemWithId>().apply {
            add(IconItem(0, R.string.imgly_add, ImageSource.create(R.drawable.imgly_icon_add)))
            add(IconItem(7, R.string.imgly_delete, ImageSource.create(R.drawable.imgly_icon_delete)))
            add(SpaceFillItem(1))
            add(IconItem(3, R.string.imgly_horizontalFlip, ImageSource.create(R.drawable.imgly_icon_horizontal_flip)))
            add(ImageItem(6, R.string.imgly_toFront, ImageSource.create(R.drawable.imgly_icon_to_front)))
            add(SpaceFillItem(1))
            add(SwitchItem(9, R.drawable.imgly_quick_option_switch_icon, false))
            add(SwitchItem(8, R.drawable.imgly_quick_option_alternate_switch_icon, false))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * A custom-color entry comes first, followed by fixed ARGB colors. Literals such as 0xffffffff
     * are beyond Int range as a Long, so toInt() keeps the same 32 bits as a negative Int. The
     * transparent entry has an alpha of zero.
     */
    val stickerColorList: DataSourceArrayList<BaseColorItem> by ImglySettings.SettingValue(
        DataSourceArrayList<BaseColorItem>().apply {
            add(CustomColorItem(R.string.imgly_custom))
            add(ColorItem(R.string.imgly_transparent, ColorConfig(0x00000000)))
            add(ColorItem(R.string.imgly_white, ColorConfig(0xffffffff.toInt())))
            add(ColorItem(R.string.imgly_color7, ColorConfig(0xff7D7D7D.toInt())))
            add(ColorItem(R.string.imgly_color8, ColorConfig(0xff000000.toInt())))
            add(ColorItem(R.string.imgly_color9, ColorConfig(0xff66CCFF.toInt())))
            add(ColorItem(R.string.imgly_color10, ColorConfig(0xff6686FF.toInt())))
            add(ColorItem(R.string.imgly_color11, ColorConfig(0xff8666FF.toInt())))
            add(ColorItem(R.string.imgly_color12, ColorConfig(0xffBD67E3.toInt())))
            add(ColorItem(R.string.imgly_color13, ColorConfig(0xffFF65CB.toInt())))
            add(ColorItem(R.string.imgly_color14, ColorConfig(0xffE75050.toInt())))
            add(ColorItem(R.string.imgly_color15, ColorConfig(0xffF28855.toInt())))
            add(ColorItem(R.string.imgly_color16, ColorConfig(0xffFECC66.toInt())))
            add(ColorItem(R.string.imgly_color17, ColorConfig(0xffFFF763.toInt())))
            add(ColorItem(R.string.imgly_color18, ColorConfig(0xffCBFF65.toInt())))
            add(ColorItem(R.string.imgly_color19, ColorConfig(0xff9CEF96.toInt())))
            add(ColorItem(R.string.imgly_color20, ColorConfig(0xff54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Delegates to ImglySettings.clone, and the override makes the method public.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Matches by id across the whole sticker list and returns null when no entry has that id.
     */
    fun findCategory(categoryIdentifier: String): PanelItem? {
        return stickerLists.findById(categoryIdentifier)
    }

    /**
     * Replaces the entire contents of the existing list rather than assigning a new list.
     */
    fun setStickerLists(stickerLists: List<*>) {
        this.stickerLists.setAll(stickerLists)
    }

    fun addPersonalStickerItem(imageStickerItem: ImageStickerItem) {
        // Because of the safe cast, an entry with this id that is not a CategoryItem is handled as
        // if no personal category existed.
        val oldItem = findCategory("imgly_sticker_category_personal") as? CategoryItem

        // The old items are copied, so the previous CategoryItem's list is not changed. The new
        // sticker goes at the end, or is the only item when there was no old category.
        val listOfItems = oldItem?.let {
           ArrayList<PanelItem>(it.items)
        } ?: let { ArrayList<PanelItem>(1) }
        listOfItems.add(imageStickerItem)

        // A value of -1 means no slot was found. For example, [Header, A, personal] with an
        // existing category gives index 2, replaced in place. For [Header, A] with no category the
        // result is index 1, so the new category is inserted before A. A list that is empty or
        // holds only headers keeps -1, and the category is appended.
        var categoryIndex = -1
        val iterator: Iterator<PanelItem> = stickerLists.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val currentItem = iterator.next()
            if (currentItem !is SectionHeaderItem) {
                // Without an existing personal category, it goes before the first non-header item.
                if (currentItem.id == "imgly_sticker_category_personal" || oldItem == null) {
                    categoryIndex = index
                    break
                }
            }
            index++
        }
        // The newly added sticker's thumbnail becomes the category icon.
        val newItem = CategoryItem("imgly_sticker_category_personal", R.string.imgly_sticker, imageStickerItem.thumbnailSource, listOfItems)
        if (categoryIndex > -1) {
            // An existing category is overwritten at its slot. A new one is inserted, which shifts
            // the later entries right by one.
            oldItem?.let {
                stickerLists[categoryIndex] = newItem
            } ?: let {
                stickerLists.add(categoryIndex, newItem)
            }
        } else {
            stickerLists.add(newItem)
        }
    }

    override fun onCreate() {
        // The base class is set up first, so that product is available for the check below.
        super.onCreate()
        // Option 16 is only kept for the VESDK product.
        if (product != IMGLYProduct.VESDK) {
            // Removes every entry whose typeId is 16, not just the first match.
            CollectionUtils.removeAll(optionList) { it: ItemWithId -> it.typeId == 16 }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {
            override fun createFromParcel(source: Parcel): UiConfigSticker {
                return UiConfigSticker(source)
            }

            // Returns an array of the given size filled with nulls, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<UiConfigSticker?> {
                return arrayOfNulls(size)
            }
        }
    }
}
