/*
 * Thumbnail item whose picture is a background and foreground drawable combined for one color by
 * ColorFillSource. The color is set at construction, can be changed through setColor, and travels
 * through a Parcel after the ThumbnailItem fields. Thumbnails are recomputed on every request, so
 * a changed color shows the next time the thumbnail is fetched.
 */
package ly.img.android.pesdk.ui.panels.item

import com.bellazo.android.R
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.ColorFillSource

/**
 * Thumbnail item that shows a bitmap filled with a color.
 */
class ColorFillItem : ThumbnailItem {
    /**
     * Not parcelled; the field initializer recreates it for every instance, including unparcelled
     * ones.
     */
    private val colorFillSource = ColorFillSource(
            ImageSource.create(R.drawable.imgly_colorFillBackground),
            ImageSource.create(R.drawable.imgly_colorFillForeground))

    private var color: Int = 0

    constructor(@StringRes name: Int, color: Int) : super(name, R.string.imgly_colorFill) {
        this.color = color
    }

    override fun getThumbnailBitmap(): Bitmap = getThumbnailBitmap(1)

    /**
     * resolution is ignored; the bitmap depends only on the current color.
     */
    override fun getThumbnailBitmap(resolution: Int): Bitmap {
        return colorFillSource.getColoredBitmap(color)
    }

    /**
     * Reports a non-static thumbnail because setColor can change the picture after construction.
     */
    override fun hasStaticThumbnail(): Boolean = false

    fun setColor(color: Int) {
        this.color = color
    }


    /**
     * Reads color after the parent's data, the same order in which writeToParcel writes it.
     */
    constructor(`in`: Parcel) : super(`in`) {
        this.color = `in`.readInt()
    }

    override fun isSelectable(): Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(this.color)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorFillItem> = object : Parcelable.Creator<ColorFillItem> {
            override fun createFromParcel(`in`: Parcel): ColorFillItem {
                return ColorFillItem(`in`)
            }

            override fun newArray(size: Int): Array<ColorFillItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
