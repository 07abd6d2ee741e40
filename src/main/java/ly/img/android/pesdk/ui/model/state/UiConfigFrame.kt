/*
 * Holds the frame tool's UI settings: the available frames, the option list and the quick-options
 * bar, each delegated to settings with a default and restorable from a Parcel through CREATOR.
 * Frames are changed only in place. The backing list is a private val, so callers read it through
 * frameList and replace its items with setFrameList.
 */
package ly.img.android.pesdk.ui.model.state

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

class UiConfigFrame(parcel: Parcel? = null) : ImglySettings(parcel) {

    private val frameListValue: DataSourceIdItemList by settings(DataSourceIdItemList())
    val frameList: DataSourceIdItemList get() = frameListValue

    /**
     * Accepts a list of any element type and passes it to setItems on the existing list, so the
     * object held by the settings delegate stays the same.
     */
    fun setFrameList(frameList: List<*>) {
        this.frameList.setItems(frameList)
    }

    /**
     * The ids are not in list order: index 0 holds id 5, so an id cannot serve as a position.
     */
    var optionList: DataSourceArrayList<Any> by settings(DataSourceArrayList<Any>().apply {
        add(FrameItem(5, R.string.imgly_FIRST_OPTION, ImageSource.create(R.drawable.imgly_FIRST_FRAME_OPTION)))
        add(FrameItem(3, R.string.imgly_SECOND_OPTION, ImageSource.create(R.drawable.imgly_SECOND_FRAME_OPTION)))
        add(FrameItem(4, R.string.imgly_THIRD_OPTION, ImageSource.create(R.drawable.imgly_THIRD_FRAME_OPTION)))
    })

    var quickOptionsList: DataSourceArrayList<Any> by settings(DataSourceArrayList<Any>().apply {
        add(SpaceFillItem(1))
        add(ImageItem(0, R.string.imgly_TO_FRONT, ImageSource.create(R.drawable.imgly_TO_FRONT)))
        add(SpaceFillItem(1))
    })

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
            override fun createFromParcel(source: Parcel) = UiConfigFrame(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigFrame?>(size)
        }
    }
}
