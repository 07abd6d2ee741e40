/*
 * Holds the focus tool's UI settings as a single option list delegated to settings. The list
 * defaults to five FocusItem entries with ids 0 through 4 in ascending order, and an instance can
 * be restored from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.FocusItem
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigFocus(parcel: Parcel? = null) : ImglySettings(parcel) {

    var optionList: DataSourceArrayList<Any> by settings(DataSourceArrayList<Any>().apply {
        add(FocusItem(0))
        add(FocusItem(1))
        add(FocusItem(2))
        add(FocusItem(3))
        add(FocusItem(4))
    })

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFocus> = object : Parcelable.Creator<UiConfigFocus> {
            // Hands the parcel to the constructor, which forwards it to ImglySettings; newArray
            // only allocates an array of nulls.
            override fun createFromParcel(source: Parcel) = UiConfigFocus(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigFocus?>(size)
        }
    }
}
