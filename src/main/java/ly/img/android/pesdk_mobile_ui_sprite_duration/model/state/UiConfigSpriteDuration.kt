/*
 * Defines the settings that supply the sprite duration tool's quick option items: an empty leading
 * group, a play/pause image item with id 0, and two switch items with ids 1 and 2. The list is
 * declared through ImglySettings.SettingValue together with its class and a revert strategy. The
 * settings object is rebuilt from a Parcel either through its constructor or through CREATOR.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ItemWithId
import ly.img.android.pesdk.ui.panels.item.DpSpaceItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.panels.item.SwitchItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Settings of the sprite duration tool, holding the items of its quick option menu.
 */
open class UiConfigSpriteDuration : ImglySettings {

    /**
     * The item ids 0, 1 and 2 are the values that the tool panel's OPTION_PLAY_PAUSE, OPTION_UNDO
     * and OPTION_REDO constants match, so changing an id here changes which action a click on that
     * item runs.
     */
    val quickOptionListTrimView: DataSourceArrayList<ItemWithId> by ImglySettings.SettingValue(
        DataSourceArrayList<ItemWithId>().also { dataSource ->
            // Fills the list from three item groups; the leading parameter keeps its default.
            DpSpaceItem.fillGroups(
                list = dataSource,
                groups = listOf(
                    emptyList(),
                    listOf(ImageItem(0, R.string.pesdk_sprite_duration_play_pause, ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
                    listOf(
                        SwitchItem(
                            1,
                            R.drawable.imgly_icon_undo,
                            false
                        ),
                        SwitchItem(2, R.drawable.imgly_icon_redo, false)
                    )
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Returns false for every instance; because the class is open, a subclass can override this.
     */
    override fun isSnapshotAllowed(): Boolean = false


    /**
     * Restores the settings from the given parcel, or creates default settings when it is null.
     */
    constructor(parcel: Parcel? = null) : super(parcel)

    companion object {
        // @JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
        // looks up by that exact name.
        @JvmField
        @Suppress("unused", "UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<UiConfigSpriteDuration> =
            object : android.os.Parcelable.Creator<UiConfigSpriteDuration> {
                // Delegates to the Parcel constructor, so restoring a parcel runs the same
                // super(parcel) path as creating new settings.
                override fun createFromParcel(source: Parcel): UiConfigSpriteDuration? =
                    UiConfigSpriteDuration(source)

                // Returns an array of the requested size with every slot set to null.
                override fun newArray(size: Int): Array<UiConfigSpriteDuration?> = arrayOfNulls(size)
            }


    }
}
