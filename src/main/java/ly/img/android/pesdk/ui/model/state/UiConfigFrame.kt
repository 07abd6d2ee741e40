package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import uiresources.DrawableIds
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import frameresources.FrameIds
import datasource.DataSourceIdItemList

class UiConfigFrame(parcel: Parcel? = null) : ImglySettings(parcel) {

    private val frameListValue: DataSourceIdItemList by settings(DataSourceIdItemList())
    val frameList: DataSourceIdItemList get() = frameListValue

    fun setFrameList(frameList: List<*>) {
        this.frameList.setItems(frameList)
    }

    var optionList: DataSourceArrayList by settings(DataSourceArrayList().apply {
        add(FrameItem(5, FrameIds.FIRST_OPTION, ImageSource.create(DrawableIds.FIRST_FRAME_OPTION)))
        add(FrameItem(3, FrameIds.SECOND_OPTION, ImageSource.create(DrawableIds.SECOND_FRAME_OPTION)))
        add(FrameItem(4, FrameIds.THIRD_OPTION, ImageSource.create(DrawableIds.THIRD_FRAME_OPTION)))
    })

    var quickOptionsList: DataSourceArrayList by settings(DataSourceArrayList().apply {
        add(SpaceFillItem(1))
        add(ImageItem(0, FrameIds.TO_FRONT, ImageSource.create(DrawableIds.TO_FRONT)))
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
