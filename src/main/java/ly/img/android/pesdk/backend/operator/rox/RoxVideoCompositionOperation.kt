/*
 * Renders a video composition by mapping the current playback time onto a segment from the
 * composition settings and drawing that segment's decoded frame into an offscreen result texture.
 * Two video-part textures sit in a two-slot buffer: one shows the active segment and the other is
 * preloaded with the upcoming segment, so a segment change can flip the index instead of reloading
 * a source. Realtime requests follow the video state's playback clock, while non-realtime requests
 * seek to an exact time that comes from a frame counter advanced by onFrameTick while saving. The
 * event hooks adjust the shared video state flags, and updateAudioState keeps a releasable audio
 * player in step with them. A fair lock serializes doOperation against resetParts.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES20.GL_LINEAR
import ly.img.android.pesdk.backend.model.config.VideoSegment
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.ReleasableValue
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVideoTexture
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max

/**
 * onSegmentChanged, onPlaybackStarted, onFrameTick and onPlaybackReset do nothing until
 * doOperation has found a segment and set isOperating.
 */
open class RoxVideoCompositionOperation : RoxGlOperation() {

    private val loadState by lazy { stateHandler.getState(LoadState::class.java) }
    private val videoState by lazy { stateHandler.getState(VideoState::class.java) }
    private val trimSettings by lazy { stateHandler.getState(TrimSettings::class.java) }
    private val editorShowState by lazy { stateHandler.getState(EditorShowState::class.java) }
    private val editorSaveState by lazy { stateHandler.getState(EditorSaveState::class.java) }
    private val videoCompositionSettings by lazy { stateHandler.getState(VideoCompositionSettings::class.java) }
    private val saveSettings by lazy { stateHandler.getState(SaveSettings::class.java) }

    /**
     * Starts at 1x1 and is resized on every request; doOperation returns it only once both sides
     * exceed one pixel.
     */
    private val resultTexture by SetupInit { GlFrameBufferTexture(1, 1).apply { setFilter(GL_LINEAR) } }
    private val videoTextureBuffer by SetupInit { arrayOf(VideoPartTexture(), VideoPartTexture()) }
    /**
     * setCurrentPart masks the value with 1, so stepping from 1 gives 2 and wraps to slot 0.
     */
    private var currentPartIndex = 0
    private inline val currentPart get() = videoTextureBuffer[currentPartIndex]
    // The two textures alternate, so the next segment can be prepared while the current one is shown.
    private inline val nextPart get() = videoTextureBuffer[(currentPartIndex + 1) and 1]

    private inline val segments get() = videoCompositionSettings.segmentList
    /**
     * Lets selectSegment run only when the active segment changes, not on every frame.
     */
    private var lastRequestedSegment: VideoSegment? = null
    /**
     * The segment last preloaded into nextPart, so its seek is not repeated on each frame.
     */
    private var lastSourceSegment: VideoSegment? = null
    private var lastRequestedTime: Long = 0

    private inline val isSaving get() = editorSaveState.isSaving
    /**
     * Saving clock in nanoseconds measured without trimStart; playbackTime adds the trim back.
     */
    private var frameTimeNanos = 0L
    private var isOperating = false
    private var frameIndex = 0
    /**
     * Created only through updateAudioState on resume and released when hidden, empty or the
     * operator is released.
     */
    private val audioPlayerHolder = ReleasableValue(
        create = { AudioSourcePlayer(stateHandler, AudioCompositionPCMData(stateHandler), true, true) },
        release = { it.release() }
    )

    /**
     * With no active segment, times are shifted by trimStart; e.g. trimStart 2 s and time 5 s give
     * a playback offset of 3 s. Once a segment is active, the offset is 0.
     */
    private inline val trimOffset: Long get() = if (videoState.activeSegment == null) trimSettings.trimStart else 0L

    /**
     * Forces the non-realtime path to reassign currentPart.segment even when the segment is
     * unchanged; set on reset and release, cleared when playback starts.
     */
    private var pendingReset = true

    /**
     * While saving, trimStart 2_000_000_000 plus frameTimeNanos 500_000_000 gives 2_500_000_000,
     * the same timeline the preview clock uses.
     */
    private inline val playbackTime: Long get() = if (isSaving) {
        frameTimeNanos + trimSettings.trimStart
    } else {
        videoState.playbackTime()
    }

    /**
     * If the preloaded part already holds the segment, flipping the index reuses it; otherwise the
     * current part is reassigned, and its setter also switches its sourceId.
     */
    private fun selectSegment(segment: VideoSegment) {
        if (currentPart.segment != segment && nextPart.segment == segment) {
            setCurrentPart(currentPartIndex + 1)
        }
        if (currentPart.segment != segment) {
            currentPart.segment = segment
        }
    }

    /**
     * A frameRateOverride of 30 gives 30.0, and -1 falls back to the source's format rate, then
     * 60.0. Save settings of any other type give 1.0.
     */
    private val frameRate
        get() = when (val settings = saveSettings) {
            is VideoEditorSaveSettings -> settings.frameRateOverride.takeIf { it != -1 }?.toDouble()
                ?: loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
            else -> 1.0
        }

    /**
     * Fair, so waiting threads acquire it in arrival order.
     */
    private var lock = ReentrantLock(true)

    private fun setCurrentPart(value: Int) {
        currentPartIndex = if (segments.isEmpty()) -1 else (value and 1)
    }

    private fun updateAudioState(isResume: Boolean = false) {
        val isHidden = editorShowState.isHidden
        val isSegmentsEmpty = segments.isEmpty()

        // A player is only created on resume for a visible, interactive, non-saving preview with
        // segments. Hidden or empty releases it, and other cases keep the existing one.
        if (isResume && !isHeadlessRendered && !isSaving && !isHidden && !isSegmentsEmpty) {
            audioPlayerHolder.create()
        } else if (isHidden || isSegmentsEmpty) audioPlayerHolder.release()

        audioPlayerHolder.lock.withLock {
            audioPlayerHolder.value?.let { aPlane ->
                if (videoState.isPlaying && !videoState.isPaused && !isSaving) {
                    if (!aPlane.isPlaying) {
                        aPlane.play()
                    }
                } else if (videoState.isPaused) {
                    aPlane.pause()
                } else {
                    aPlane.stop()
                }
            }
        }
    }

    private fun applyCurrentSegment() {
        // The getter yields null once the part's source no longer matches, so a stale segment is
        // never published.
        val segment = currentPart.segment ?: return
        if (currentPart.isCurrent) {
            videoState.activeSegment = segment
        }
    }

    open fun onSegmentChanged() {
        if (!isOperating || isSaving) return
        // Reading through the getter and writing back clears a segment whose source no longer
        // matches the texture; otherwise it reapplies the same sourceId.
        currentPart.segment = currentPart.segment
        updateAudioState()
    }

    open fun onPlaybackStarted() {
        if (!isOperating || editorShowState.isHidden) return
        pendingReset = false
        videoState.isPlaying = true
        videoState.playbackOffset = 0L

        flagAsDirty()
    }

    open fun onFrameTick() {
        if (!isOperating) return
        // Uses the current index, then advances it, so consecutive ticks step one frame each.
        frameTimeNanos = VideoSource.framesDurationInNano(frameIndex++, frameRate)
        flagAsDirty()
    }

    open fun onPlaybackReset() {
        if (!isOperating) return
        frameIndex = 0
        frameTimeNanos = 0L
        pendingReset = true
        flagAsDirty()
    }

    open fun onPlaybackEnded() {
        updateAudioState(true)
        if (isOperating && !isSaving) {
            // Rewinds the preview to the start when it reaches the end.
            videoState.seekTime = 0L
        }
    }

    fun resetParts() {
        lock.withLock {
            currentPart.reset()
            nextPart.reset()
            // Makes the next doOperation rerun videoState.reset and loadState.initialize once the
            // current part is ready again.
            hasInitialized = false
        }
    }

    private var hasInitialized = false
    override fun glSetup(): Boolean {
        return super.glSetup().also {
            // Starts the frame clock at the state's start time and derives the matching index, so
            // later ticks continue from there.
            frameTimeNanos = videoState.startTime()
            frameIndex = VideoSource.durationInNanoToFrame(frameTimeNanos, frameRate)
            videoState.isPlaying = true
            updateAudioState(true)
        }
    }

    override fun onOperatorReleased() {
        if (needSetup) return
        audioPlayerHolder.release()
        currentPart.releaseTexture()
        nextPart.releaseTexture()
    }

    override fun onRelease() {
        super.onRelease()
        audioPlayerHolder.release()
        currentPart.releaseGlContext()
        nextPart.releaseGlContext()
        // Makes the first non-realtime frame after release reassign the current part's segment.
        pendingReset = true
    }

    override fun doOperation(requested: Requested): GlTexture? {
        var activeSegment: VideoSegment
        var returnValue: GlTexture?
        if (segments.isEmpty()) {
            isOperating = false
            return null
        }
        lock.withLock {

            if (!hasInitialized && currentPart.isInited) {
                hasInitialized = true
                videoState.reset()
                loadState.initialize()
            }

            if (requested.isRealtime()) {
                isOperating = true
                var nextSegment = videoState.activeSegment
                // The nanosecond playback time is used directly for segment lookup.
                val time = playbackTime

                // Prefer the segment the state already marks active; otherwise look it up by time,
                // and give no frame if none covers it.
                activeSegment = nextSegment
                    ?: videoCompositionSettings.findSegment(time, skipEmpty = true, preferPausableSegment = videoState.isPaused)
                            ?: return null

                // Without an active segment, the preload candidate is the next segment forward
                // from this time, or the active one itself.
                if (nextSegment == null) {
                    nextSegment = videoCompositionSettings.findSegmentNear(time, direction = 1,
                            skipEmpty = true, preferPausableSegment = videoState.isPaused) ?: activeSegment
                }
                lastRequestedTime = time
                if (activeSegment != lastRequestedSegment) {
                    selectSegment(activeSegment)
                    lastRequestedSegment = activeSegment
                }
                // Preloads only a segment different from the active one and not preloaded yet. It
                // seeks to the later of the segment start and its absolute time at trimOffset.
                if (activeSegment != nextSegment && nextSegment != lastSourceSegment) {
                    if (nextPart.segment != nextSegment) nextPart.segment = nextSegment
                    nextPart.setTime(
                            max(nextSegment.start, nextSegment.absoluteTime(trimOffset)), playOnReady = false)
                    lastSourceSegment = nextSegment
                }
                val videoTime = activeSegment.absoluteTime(time)
                // Snapping to the frame grid keeps the reported offset on whole frames.
                videoState.playbackOffset = VideoSource.durationSnapToFrame(time - trimOffset, frameRate)

                currentPart.setTime(videoTime, playOnReady = false)
                applyCurrentSegment()

            } else {
                // Unlike the realtime lookup, empty segments are not skipped here.
                val foundSegment = videoCompositionSettings.findSegment(playbackTime, skipEmpty = false)
                if (foundSegment != null) {
                    activeSegment = foundSegment
                    isOperating = true

                    if (activeSegment != lastRequestedSegment || pendingReset) {
                        pendingReset = false
                        currentPart.segment = activeSegment
                        lastRequestedSegment = activeSegment
                    }
                    val videoTime = activeSegment.absoluteTime(playbackTime)
                    // Seeks one unit before the target; playback counts as running if the seek
                    // happened or the segment is not reversed.
                    videoState.isPlaying = currentPart.seekTo(videoTime - 1).let { didSeek -> (didSeek || !activeSegment.isReversed) }
                    videoState.playbackOffset = frameTimeNanos
                } else {
                    videoState.isPlaying = false
                }
            }

            resultTexture.size(requested.getWidth(), requested.getHeight())

            // Until the realtime decoder is ready, a cleared texture is produced instead of
            // drawing.
            if (requested.isRealtime() && !currentPart.isInited) {
                resultTexture.use(autoClear = true) {  }
            } else {
                val region = MultiRect.obtain(requested.getRegion())

                val matrix = Transformation.obtain()

                var tmpTrafoRect = MultiRect.obtain()
                // For 90 or 270 degree rotations the part's width and height are swapped before
                // fitting.
                val swapSide = currentPart.rotation % 180 != 0

                tmpTrafoRect = MultiRect.fitInto(
                    tmpTrafoRect,
                    loadState.imageSize.width,
                    loadState.imageSize.height,
                    if (swapSide) currentPart.height else currentPart.width,
                    if (swapSide) currentPart.width else currentPart.height,
                    false
                )


                // Scale from source pixels to fitted units; e.g. a fitted width of 1920 over a
                // width of 960 gives 2, so a left crop of 10 moves the edge by 20.
                val w = tmpTrafoRect.width() / if (swapSide) currentPart.height else currentPart.width
                val h = tmpTrafoRect.height() / if (swapSide) currentPart.width else currentPart.height


                tmpTrafoRect.left += currentPart.cropLeft * w
                tmpTrafoRect.top +=  currentPart.cropTop * h
                tmpTrafoRect.right -= currentPart.cropRight * w
                tmpTrafoRect.bottom -= currentPart.cropBottom * h


                // Maps the editor's image rect onto the cropped video rect, then carries the
                // requested region into video coordinates for sampling.
                matrix.setRectToRect(editorShowState.imageRect, tmpTrafoRect, Matrix.ScaleToFit.CENTER)
                tmpTrafoRect.recycle()

                matrix.mapRect(region)
                matrix.recycle()

                resultTexture.drawTexture(
                    currentPart, region,
                    arc = Color.BLACK)
                region.recycle()
            }

            // Requests another frame, so rendering keeps going while this operation is active.
            flagAsDirty()

            returnValue = resultTexture.takeIf { it.width > 1 && it.height > 1 }
        }
        return returnValue
    }

    override val estimatedMemoryConsumptionFactor: Float
        get() = estimatedMemoryFactor

    private val estimatedMemoryFactor = 1f

    /**
     * Remembers which segment it decodes; the setter switches its source to that segment's
     * sourceId.
     */
    inner class VideoPartTexture : GlVideoTexture() {
        init {
            setFilter(GL_LINEAR)
        }
        // Only valid while the texture still shows the source of this segment.
        var segment: VideoSegment? = null
            get() {
                val current = field ?: return null
                return current.takeIf { it.sourceId == this@VideoPartTexture.sourceId }
            }
        set(value) {
            field = value
            if (value != null) sourceId = value.sourceId
        }

        override fun reset() {
            super.reset()
            // Clears the segment after the base reset so the part is seen as empty.
            this.segment = null
        }
    }

    /**
     * Unlike the other hooks, this runs regardless of isOperating.
     */
    open fun onPlaybackPaused() {
        updateAudioState()
    }
}
