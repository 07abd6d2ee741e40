/*
 * Panel list item for an audio track, shown with the audio track layout and AudioTrackViewHolder
 * and selectable. It adds no fields of its own, so parcelling goes entirely through PanelItem.
 */
package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.viewholder.AudioTrackViewHolder

/**
 * Item that represents an audio track.
 */
open class AudioTrackItem : PanelItem {

    /**
     * Passes null as the name, so only the id and icon identify the item.
     */
    constructor(id: String?, icon: ImageSource?) : super(id, null, icon)

    protected constructor(`in`: Parcel) : super(`in`)

    override fun describeContents(): Int = 0

    override fun getLayout(): Int = R.layout.imgly_audioTrackLayout

    /**
     * Writes nothing beyond the parent, matching the Parcel constructor, which reads only through
     * super.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun getViewHolderClass(): Class<*>? = AudioTrackViewHolder::class.java

    override fun isSelectable(): Boolean = true

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackItem> = object : Parcelable.Creator<AudioTrackItem> {
            override fun createFromParcel(`in`: Parcel): AudioTrackItem {
                return AudioTrackItem(`in`)
            }

            override fun newArray(size: Int): Array<AudioTrackItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
