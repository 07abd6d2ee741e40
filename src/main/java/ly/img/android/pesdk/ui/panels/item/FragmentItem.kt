/*
 * Extends ImageStickerItem with a Class reference and carries it through Android parcelling.
 * writeToParcel writes the class as a Serializable after the parent's fields, and the parcel
 * constructor reads them back in that same order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

open class FragmentItem : ImageStickerItem {
    val fragmentClass: Class<*>

    constructor(parcel: Parcel) : super(parcel) {
        // Must run after super(parcel) has read the parent's fields. A null class in the parcel
        // throws NullPointerException rather than leaving the field unset.
        fragmentClass = parcel.readSerializable() as Class<*>? ?: throw NullPointerException("null cannot be cast to non-null type java.lang.Class<out androidx.fragment.app.DialogFragment>")
    }

    @Suppress("CanBePrimaryConstructorProperty")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FragmentItem?> = object : Parcelable.Creator<FragmentItem?> {
            override fun createFromParcel(parcel: Parcel): FragmentItem? {
                return FragmentItem(parcel)
            }

            override fun newArray(size: Int): Array<FragmentItem?> {
                return arrayOfNulls<FragmentItem>(size)
            }
        }
    }
}
