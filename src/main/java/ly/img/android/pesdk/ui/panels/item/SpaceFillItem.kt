package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

/**
 * This space-item is only there to stretch a other view to its left and right to fill the whole
 * panel.
 * Example:
 * ```< Item1 >`` < space1 > < Item 2 > < Item 3 > ``< space2 > < Item 4 >```
 *
 * @property factor: The size the space takes in comparison to other spaces
 */
class SpaceFillItem : DpSpaceItem {
    private var divisor = 1
    var factor = 1
        private set

    private var value: Int = 0

    /**
     * Integer division, e.g. value 300, factor 2, divisor 4 gives 150; size is 0 until setRatio,
     * and a divisor of 0 throws.
     */
    override val size: Int
        get() = value * factor / divisor

    /**
     * This [factor] multiply the actual fill size.
     */
    constructor(factor: Int) : super(-1) {
        this.factor = factor
    }

    /**
     * Identity equality keeps fills with equal numbers as distinct list entries.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun getLayout(): Int = R.layout.imgly_spaceItem

    override fun getViewHolderClass(): Class<*> = SpaceFillViewHolder::class.java

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + factor
        result = 31 * result + divisor
        result = 31 * result + value
        return result
    }

    /**
     * Resets factor, divisor and value to their defaults.
     */
    fun reset() {
        // Factor goes back to 1, not to the value given to the constructor.
        factor = 1
        divisor = 1
        value = 0
    }

    /**
     * Sets the value and divisor used to calculate the fill size.
     */
    fun setRatio(value: Int, divisor: Int) {
        this.value = value
        this.divisor = divisor
    }


    /**
     * Factor and value are not parceled, so a restored item has factor 1 and size 0 until
     * setRatio.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        factor = 1
        divisor = 1
    }

    override fun isSelectable(): Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceFillItem> = object : Parcelable.Creator<SpaceFillItem> {
            override fun createFromParcel(`in`: Parcel): SpaceFillItem {
                return SpaceFillItem(`in`)
            }

            override fun newArray(size: Int): Array<SpaceFillItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
