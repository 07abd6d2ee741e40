package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An item which is only a clickable icon.
 */
open class IconItem : ItemWithId {
    /**
     * You can use this this [IconItem]s to display a simple clickable Icon without any text.
     * @param name the name that describe the button
     * @param id   the id of the item
     * @param icon the icon witch represent the item
     */
    constructor(@StringRes name: Int, id: Int, icon: ImageSource) : super(name, id, icon)

    /**
     * No fields of its own, so parceling is the parent's alone; new fields need a matching read
     * here and write in writeToParcel.
     */
    protected constructor(`in`: Parcel) : super(`in`)


    /**
     * Layout is fixed; unlike ToggleItem there is no layout parameter.
     */
    override fun getLayout(): Int = R.layout.imgly_iconItem

    /**
     * Builds an IconItem, so a subclass without its own CREATOR restores as IconItem.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconItem> = object : Parcelable.Creator<IconItem> {
            override fun createFromParcel(`in`: Parcel): IconItem {
                return IconItem(`in`)
            }

            override fun newArray(size: Int): Array<IconItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
