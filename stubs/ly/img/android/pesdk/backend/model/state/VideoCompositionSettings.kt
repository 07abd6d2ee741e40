// Stand-in for the photo editor SDK's video composition settings (the SDK is not served): the
// video segments of a composition (video editor). Written from its callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.config.VideoSegment
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import java.util.concurrent.locks.ReentrantLock

class VideoCompositionSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    private val lock = ReentrantLock()
    val segmentList: MutableList<VideoSegment> = ArrayList()
    val timelineState: List<VideoSegment> get() = segmentList

    fun lock() = lock.lock()
    fun unlock() = lock.unlock()

    fun videoList(): List<VideoSegment> = segmentList

    fun applyClip(clip: VideoSegment?) {
        if (clip != null && clip !in segmentList) segmentList.add(clip)
        dispatch("VideoCompositionSettings.VIDEO_LIST_CHANGED")
    }

    /** The segment that plays at the time (ns) on the composition's timeline. */
    fun findSegment(time: Long, skipEmpty: Boolean = false, preferPausableSegment: Boolean = false): VideoSegment? {
        var start = 0L
        for (s in segmentList) {
            val d = s.endTimeInNanoseconds - s.startTimeInNanoseconds
            if (time in start until start + d) return s
            start += d
        }
        return null
    }

    fun findSegmentNear(time: Long, direction: Int = 1, skipEmpty: Boolean = false, preferPausableSegment: Boolean = false): VideoSegment? =
        findSegment(time, skipEmpty, preferPausableSegment) ?: if (direction > 0) segmentList.firstOrNull() else segmentList.lastOrNull()
}
