/*
 * Holds the composition tool's UI settings as properties delegated to settings, each with a
 * default: whether video clips may be added, the intent used to pick them, and two grouped
 * quick-option lists. An instance is rebuilt from a Parcel through CREATOR, which passes the
 * parcel to the ImglySettings constructor.
 */
package ly.img.android.pesdk.ui.model.state

import com.bellazo.android.R
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.DpSpaceItem
import ly.img.android.pesdk.ui.panels.item.IconItem
import ly.img.android.pesdk.ui.panels.item.ImageItem
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigComposition(parcel: Parcel? = null) : ImglySettings(parcel) {

    override fun isSnapshotAllowed(): Boolean = false

    var allowAddVideoClips: Boolean
        by settings(true)

    /**
     * Picks from the external video collection. EXTRA_MIME_TYPES repeats the video filter for
     * pickers that read it, and EXTRA_ALLOW_MULTIPLE lets the user select several clips in one
     * pick.
     */
    var addVideoIntent: Intent
        by settings(Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        })

    // Items are grouped; the spacing argument keeps its default.
    var quickOptionList: DataSourceArrayList<Any> by settings(DataSourceArrayList<Any>().apply {
        DpSpaceItem.fillGroups(list = this, groups = listOf(
                emptyList(),
                listOf(ImageItem(0, R.string.imgly_ITEM_ID, ImageSource.create(R.drawable.imgly_PLAY_PAUSE_OPTION))),
                emptyList()
        ))
    })
    /**
     * Uses the same three-group layout as quickOptionList, but the first group holds the delete
     * icon with id 3, and the play/pause image uses id 2 instead of 0.
     */
    var quickOptionListTrimView: DataSourceArrayList<Any> by settings(DataSourceArrayList<Any>().apply {
        DpSpaceItem.fillGroups(list = this, groups = listOf(
                listOf(IconItem(3, R.string.imgly_ITEM_ID, ImageSource.create(R.drawable.imgly_DELETE))),
                listOf(ImageItem(2, R.string.imgly_ITEM_ID, ImageSource.create(R.drawable.imgly_PLAY_PAUSE_OPTION))),
                emptyList()
        ))
    })

    @Throws(CloneNotSupportedException::class)
    override fun clone() = super.clone()

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigComposition> = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(source: Parcel) = UiConfigComposition(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigComposition?>(size)
        }
    }
}
