/*
 * Panel item that carries an arbitrary list of data objects in a DataSourceArrayList. Which
 * constructor is used decides the layout: a caller-supplied icon selects the with-icon layout,
 * otherwise a default icon and the plain layout are used. When parcelled, the list and layout id
 * follow the PanelItem fields. Equality needs the same id and equal lists, while the hash uses
 * only the list, so equal items always hash alike.
 */
package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.ConfigMap
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ItemConfig
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Item which holds a list of data items.
 */
open class DataListItem : PanelItem {

    /**
     * Fixed per instance by the constructor and carried through the Parcel, so an unparcelled item
     * keeps its layout.
     */
    private val layoutId: Int
    private val items: DataSourceArrayList<Any>

    /**
     * Returns the internal list itself, so changes made through it alter this item's contents,
     * equality and hash.
     */
    val dataList: ArrayList<Any>
        get() = items

    /**
     * Copies the given elements into a new list, so later changes to data do not reach this item.
     */
    constructor(id: String, name: String, icon: ImageSource?, data: MutableList<Any>) : super(id, name, icon) {
        items = DataSourceArrayList()
        items.addAll(data)
        layoutId = R.layout.imgly_dataListWithIconLayout
    }

    constructor(id: String, name: String, data: MutableList<Any>) : super(id, name, ImageSource.create(R.drawable.imgly_dataListIcon)) {
        items = DataSourceArrayList()
        items.addAll(data)
        layoutId = R.layout.imgly_dataListLayout
    }

    /**
     * Reads the list, then the layout id, mirroring writeToParcel; the !! throws if the Parcel
     * held a null list.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        val parcelable = `in`.readParcelable<Parcelable>(AudioTrackItem::class.java.classLoader)
        @Suppress("UNCHECKED_CAST")
        items = parcelable!! as DataSourceArrayList<Any>

        layoutId = `in`.readInt()
    }

    override fun buildConfig(configMap: ConfigMap<*>): ItemConfig {
        val config = super.buildConfig(configMap)

        return config
    }

    override fun describeContents(): Int = 0

    override fun getLayout() = layoutId

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(items, flags)
        dest.writeInt(layoutId)
    }

    override fun isSelectable(): Boolean = true


    override fun hashCode(): Int {
        return items.hashCode()
    }

    /**
     * Two items with the same id but differently ordered or different lists are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DataListItem) {
            if (id == other.id && items == other.items) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataListItem> = object : Parcelable.Creator<DataListItem> {
            override fun createFromParcel(`in`: Parcel): DataListItem {
                return DataListItem(`in`)
            }

            override fun newArray(size: Int): Array<DataListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
