/*
 * Spacer list items whose size is given in dp and turned into pixels with the display density read
 * when the item is created. Only the dp size is parcelled. fillGroups lays out groups of items in
 * a DataSourceArrayList and uses these spacers to pad shorter groups toward the middle group. It
 * separates neighbouring groups with SpaceFillItem(1).
 */
package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.PESDK
import ly.img.android.pesdk.utils.DensityUtils
import kotlin.math.max

/**
 * Item that adds a space with a size in dp.
 */
open class DpSpaceItem : ItemWithId {
    /**
     * Multiplies the stored size by density and passes the product to DensityUtils.dpToPx, e.g. 48
     * at density 2.0 gives dpToPx(96.0).
     */
    open val size: Int
        get() = DensityUtils.dpToPx(this._size * density)
    private var _size = 1
    /**
     * Read once per instance from PESDK resources; not parcelled, so an unparcelled item takes the
     * current device density.
     */
    private val density = PESDK.getResources().getDisplayMetrics().density

    constructor(size: Int = DEFAULT_SIZE) : super(-1) {
        this._size = size
    }

    override fun getLayout(): Int {
        return R.layout.imgly_spaceItem
    }

    override fun getViewHolderClass(): Class<*> {
        return SpaceFillViewHolder::class.java
    }

    override fun isSelectable(): Boolean {
        return false
    }

    /**
     * Identity equality, so two spacers of equal size are still distinct items in a list.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int {
        var result = this._size
        result = 31 * result + this.density.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this._size)
    }


    /**
     * Reads only _size, matching writeToParcel; density comes from the field initializer.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        this._size = `in`.readInt();
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DpSpaceItem> = object : Parcelable.Creator<DpSpaceItem> {
            override fun createFromParcel(`in`: Parcel): DpSpaceItem {
                return DpSpaceItem(`in`)
            }

            override fun newArray(size: Int): Array<DpSpaceItem?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        var DEFAULT_SIZE = 48

        /**
         * Fills the list with the groups, centered by space items and separated by [SpaceFillItem]s.
         * A null entry in a group is replaced by a space of [size].
         */
        @JvmOverloads
        fun fillGroups(size: Int = DEFAULT_SIZE, list: DataSourceArrayList<in ItemWithId>, groups: List<List<ItemWithId?>>) {
            var maxGroupSize = 0
            for (group in groups) {
                maxGroupSize = max(maxGroupSize, group.size)
            }
            // Index of the middle group; with an even group count it falls between two indices,
            // e.g. 0.5 for two groups, so no group is treated as the middle one.
            val middle = (groups.size - 1) / 2f
            list.clear()
            for ((groupIndex, group) in groups.withIndex()) {
                // Missing slots times size in dp; e.g. group sizes 2, 4, 3 with size 48 give 96, 0
                // and 48.
                var space = (maxGroupSize - group.size) * size
                if (space >= 1) {
                    // The middle group gets half the gap on each side; integer division drops a
                    // remainder, e.g. a gap of 5 becomes 2 and 2.
                    if (groupIndex.toFloat() == middle) {
                        space /= 2
                        list.add(DpSpaceItem(space))
                    } else if (groupIndex > middle && space >= 1) {
                        list.add(DpSpaceItem(space))
                    }
                }

                for (item in group) {
                    // A null slot becomes one size-wide spacer, keeping the group's width.
                    if (item == null) {
                        list.add(DpSpaceItem(size))
                    } else {
                        list.add(item)
                    }
                }

                if (space >= 1) {
                    if (groupIndex.toFloat() == middle) {
                        list.add(DpSpaceItem(space))
                    } else if (groupIndex < middle && space >= 1) {
                        list.add(DpSpaceItem(space))
                    }
                }

                // Fillers only go between groups, never after the last one.
                if (groupIndex < groups.size - 1) {
                    list.add(SpaceFillItem(1))
                }

            }
        }
    }
}
