/*
 * Describes a sticker built from an image source and an optional option mode, and implements
 * Parcelable. Equality and hashing use only those two fields and require the exact same runtime
 * class. The parcel constructor must read fields in the order writeToParcel writes them:
 * superclass data first, then the source, then the mode's ordinal, with -1 standing for null.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import ly.img.android.pesdk.backend.decoder.ImageSource

@Suppress("unused")
open class ImageStickerAsset : AbstractAsset {

    enum class OPTION_MODE {
        NO_OPTIONS,
        SOLID_STICKER,
        COLORIZED_STICKER,
        ADJUSTMENT_OPTIONS;

        companion object {
            /**
             * These are reassignable aliases that point to existing entries, not extra ordinals.
             */
            var INK_STICKER = COLORIZED_STICKER
            var TINT_STICKER = SOLID_STICKER
        }
    }

    companion object ImageStickerAssetCompanion {
        var defaultOptionMode: OPTION_MODE = OPTION_MODE.NO_OPTIONS

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageStickerAsset> {
            override fun createFromParcel(source: Parcel) =
                    ImageStickerAsset(source)

            override fun newArray(size: Int): Array<ImageStickerAsset?> =
                    arrayOfNulls(size)
        }
    }

    override fun getConfigType(): Class<out AbstractAsset> {
        return ImageStickerAsset::class.java
    }

    @CallSuper
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a base instance, even with
        // identical fields.
        if (other == null || javaClass != other.javaClass) return false

        other as ImageStickerAsset

        return stickerSource == other.stickerSource && optionMode == other.optionMode
    }

    @CallSuper
    override fun hashCode(): Int {
        val result = stickerSource.hashCode()

        // A null optionMode adds 0, which matches equals treating two null modes as equal.
        return 31 * result + (optionMode?.hashCode() ?: 0)
    }

    /**
     * Create an ImageStickerAsset from an image source.
     *
     * @param stickerSource the image of the sticker
     */
    constructor(identifier: String?, stickerSource: ImageSource, optionMode: OPTION_MODE?) : super(identifier!!) {
        // The identifier!! in the delegation call throws if identifier is null.
        this.stickerSource = stickerSource
        this.optionMode = optionMode
    }

    /** Directly set the resources to fill this sticker. */
    @Suppress("unused")
    constructor(identifier: String?, @DrawableRes stickerResId: Int, optionMode: OPTION_MODE?) : super(identifier!!) {
        this.stickerSource = ImageSource.create(stickerResId)
        this.optionMode = optionMode
    }

    val stickerSource: ImageSource
    /**
     * This is read through stickerSource on every access and is never cached.
     */
    val variantCount
        get() = stickerSource.variantCount

    val optionMode: OPTION_MODE?

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeParcelable(stickerSource, flags)
        // Ordinals start at 0, so -1 is free to mark a null mode.
        dest.writeInt(optionMode?.ordinal ?: -1)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The !! throws if a null source was written.
        stickerSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        // The ordinal indexes values(), so 2 yields COLORIZED_STICKER; reordering the entries
        // changes what stored parcels decode to.
        optionMode = parcel.readInt().let { if (it == -1) null else OPTION_MODE.values()[it] }
    }
}
