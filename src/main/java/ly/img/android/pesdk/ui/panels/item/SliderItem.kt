package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A item containing a slider
 */
open class SliderItem : ItemWithId {

    /**
     * Slider bounds, -1 to 1 by default; nothing checks that minValue is below maxValue.
     */
    val minValue: Float
    val maxValue: Float

    /**
     * The default slider item.
     * Without min/max values the slider goes from -1.0 to 1.0.
     *
     * @param name the name of the item
     * @param id   the id of the item
     * @param icon the icon of the item
     */
    @JvmOverloads
    constructor(
        @StringRes name: Int,
        id: Int,
        icon: ImageSource?,
        minValue: Float = -1f,
        maxValue: Float = 1f
    ) : super(name, id, icon) {
        this.minValue = minValue
        this.maxValue = maxValue
    }


    protected constructor(`in`: Parcel) : super(`in`) {
        // Read min then max, after the parent's fields, in the same order writeToParcel writes
        // them.
        this.minValue = `in`.readFloat()
        this.maxValue = `in`.readFloat()
    }

    override fun describeContents(): Int = 0

    override fun getLayout(): Int = R.layout.imgly_sliderItem

    /**
     * Unlike the space items, slider items can be selected.
     */
    override fun isSelectable(): Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeFloat(this.minValue)
        dest.writeFloat(this.maxValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SliderItem> = object : Parcelable.Creator<SliderItem> {
            override fun createFromParcel(`in`: Parcel): SliderItem {
                return SliderItem(`in`)
            }

            override fun newArray(size: Int): Array<SliderItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
