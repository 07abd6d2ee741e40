/*
 * Wraps a VideoSource as a selectable panel item and derives the preview ImageSource from the
 * video when none is given. When parcelled, the VideoSource is written after the PanelItem fields.
 * The protected parcel constructor, which CREATOR calls, reads it back in that same order.
 */
package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable

import java.util.UUID

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * A VideoItem represent a single Video that can be presented and picked in a UI.  The VideoItem
 * uses a [VideoSource] to create the [ImageSource] when no [ImageSource] is given.
 */
open class VideoItem : PanelItem {
    val videoSource: VideoSource

    /**
     * A null id is replaced by a random UUID string, so two items built without ids get different
     * ids. A null source falls back to ImageSource.create(videoSource).
     */
    constructor(id: String?, videoSource: VideoSource, source: ImageSource?) :
            super(id ?: UUID.randomUUID().toString(), null,
                    source ?: ImageSource.create(videoSource)) {
        this.videoSource = videoSource
    }

    override fun isSelectable(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_candidate
    }

    // Parcelable things
    // ----------------------------------------------------------------------------------

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("CanBePrimaryConstructorProperty")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(videoSource, flags)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Unparcels with VideoSource's class loader. A null entry throws NullPointerException
        // through !!.
        videoSource = parcel.readParcelable(VideoSource::class.java.classLoader)!!
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItem?> = object : Parcelable.Creator<VideoItem?> {
            override fun createFromParcel(parcel: Parcel): VideoItem {
                return VideoItem(parcel)
            }

            override fun newArray(size: Int): Array<VideoItem?> {
                return Array<VideoItem?>(size) { null }
            }
        }
    }
}
