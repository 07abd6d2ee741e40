package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * Item that displays an image and can get activated.
 */
open class ToggleItem : ImageItem {
    var activated: Boolean = false

    /**
     * Creates a simple item with image and text that can be toggled.
     *
     * @param name The name that is displayed in Text view of the item
     * @param id   Unique id of the item
     * @param icon Drawable resource of the icon in the view
     * @param activated If activated is true, the item is shown as active
     * @param layout Layout resource, this parameter is optional
     */
    @JvmOverloads
    constructor(
            @StringRes name: Int,
            id: Int,
            @DrawableRes icon: Int,
            activated: Boolean = false,
            @LayoutRes layout: Int = R.layout.imgly_toggleItem) :
            super(name, id, ImageSource.create(icon), true, layout) {
        // The parent constructor does not take this flag, so it is stored here.
        this.activated = activated
    }

    override fun onBind(item: View) {
        super.onBind(item)
        // Applied on every bind so the view reflects this item's flag, whatever state the view had
        // before.
        item.isActivated = activated
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the parent's fields as 1 or 0; the Parcel constructor reads in the same
        // order, so both must change together.
        dest.writeInt((if (activated) 1 else 0))
    }


    protected constructor(`in`: Parcel) : super(`in`) {
        // Any value other than 1 restores as false.
        this.activated = `in`.readInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleItem> = object : Parcelable.Creator<ToggleItem> {
            override fun createFromParcel(`in`: Parcel): ToggleItem {
                return ToggleItem(`in`)
            }

            override fun newArray(size: Int): Array<ToggleItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
