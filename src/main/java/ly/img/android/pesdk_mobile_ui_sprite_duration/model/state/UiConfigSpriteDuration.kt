package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable

import do_.c_2
import do_.f_2

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.a0_2
import ly.img.android.pesdk.ui.panels.item.f0_2
import ly.img.android.pesdk.ui.panels.item.u0_2
import ly.img.android.pesdk.ui.panels.item.x_2
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Settings of the sprite duration tool, holding the items of its quick option menu.
 */
open class UiConfigSpriteDuration : ImglySettings {

    /**
     * The item ids 0, 1 and 2 must match OPTION_PLAY_PAUSE, OPTION_UNDO and OPTION_REDO in
     * SpriteDurationToolPanel. The panel dispatches clicks and refreshes items by these ids.
     */
    val quickOptionListTrimView: DataSourceArrayList<a0_2> by ImglySettings.d_2(
        DataSourceArrayList<a0_2>().also { dataSource ->
            // Fills the list from three item groups; the leading parameter keeps its default.
            f0_2.a_2.b(
                f0_2.X,
                0,
                dataSource,
                listOf(
                    emptyList(),
                    listOf(u0_2(0, f_2.M, ImageSource.create(c_2.z))),
                    listOf(
                        x_2(
                            1,
                            c_2.T,
                            false
                        ),
                        x_2(2, c_2.A, false)
                    )
                ),
                1,
                null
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

    override fun P(): Boolean = false


    /**
     * Restores the settings from the given parcel, or creates default settings when it is null.
     */
    constructor(parcel: Parcel? = null) : super(parcel)

    companion object {
        // @JvmField exposes CREATOR as a static field on the class, which is where Android looks
        // for a Parcelable creator.
        @JvmField
        @Suppress("unused", "UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<UiConfigSpriteDuration> =
            object : android.os.Parcelable.Creator<UiConfigSpriteDuration> {
                // Restores the settings through the parcel constructor. A new array from newArray
                // holds only nulls.
                override fun createFromParcel(source: Parcel): UiConfigSpriteDuration? =
                    UiConfigSpriteDuration(source)

                override fun newArray(size: Int): Array<UiConfigSpriteDuration?> = arrayOfNulls(size)
            }


    }
}
