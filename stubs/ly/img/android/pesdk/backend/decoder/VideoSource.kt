// Stand-in for the photo editor SDK's video source (the SDK is not served; the video decoder is
// not rebuilt): written from its callers in src/main/java/ly/img. The photo editor has no video.
package ly.img.android.pesdk.backend.decoder

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.roundToLong

class VideoSource(val uri: Uri?) : Parcelable {
    enum class SOURCE_TYPE { EMPTY, URI }

    class FormatInfo(val frameRate: Double)

    val sourceType: SOURCE_TYPE get() = if (uri == null) SOURCE_TYPE.EMPTY else SOURCE_TYPE.URI

    /**
     * Always null here, so callers get no frame rate; the SDK reads it from the video.
     */
    fun fetchFormatInfo(): FormatInfo? = null

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(uri, flags)
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideoSource> {
        override fun createFromParcel(source: Parcel) = VideoSource(source.readParcelable(Uri::class.java.classLoader))
        override fun newArray(size: Int) = arrayOfNulls<VideoSource>(size)

        @JvmStatic
        fun framesDurationInNano(frames: Int, frameRate: Double): Long = (frames * 1_000_000_000.0 / frameRate).roundToLong()

        @JvmStatic
        fun durationInNanoToFrame(nanos: Long, frameRate: Double): Int = (nanos * frameRate / 1_000_000_000.0).toInt()

        @JvmStatic
        fun durationSnapToFrame(nanos: Long, frameRate: Double): Long = framesDurationInNano(durationInNanoToFrame(nanos, frameRate), frameRate)
    }
}
