package ly.img.android.pesdk.backend.operator.rox.saver

import android.os.SystemClock
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.binding.StateBinder
import ly.img.android.pesdk.backend.model.chunk.RecyclerScope
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.backend.operator.rox.models.SourceRequest
import kotlin.reflect.KProperty

abstract class AbstractRoxSaver(private var saveOperation: RoxSaveOperation) : StateHandlerBindable {

    companion object {
        /** [doAChunkOfWork] works for at most 1000 / TARGET_PREVIEW_FPS ms per call. */
        private const val TARGET_PREVIEW_FPS = 30
    }

    var isStarted: Boolean = false
        private set
    private var iterationStep: Int = 0

    /**
     * Volatile so that threads other than the one doing the work see completion.
     */
    @Volatile
    var isFinished: Boolean = false
        private set

    private val setupBlocks = ArrayList<SetupProperty<*>>()

    /**
     * When true, each doAChunkOfWork call runs exactly one chunk, whatever time budget is left.
     */
    var lowPriority: Boolean = false

    override var stateHandler: StateHandler = saveOperation.stateHandler

    /**
     * The first time that it is called [startExport] will be executed.
     *
     * While [isFinished] is false this method needs to be called again.
     *
     * It executes [processChunk] repeatedly for at most 33ms.
     *
     * You can set [lowPriority] to `true` to process only one chunk per call.
     *
     * @return the preview texture set since the last call, or null.
     *
     * @see lowPriority
     * @see isFinished
     * @see processChunk
     * @see startExport
     * @see finishingExport
     */
    fun doAChunkOfWork(): GlTexture? {
        // Setup runs only on the first call: the step counter is reset and every SetupProperty is
        // initialized before startExport, so startExport can already read them.
        if (!isStarted) {
            isStarted = true
            iterationStep = 0

            setupBlocks.forEach { it.value = it.initializer() }
            startExport()
        }

        startChunkBench()
        // Integer division gives a budget of 1000 / 30 = 33 ms.
        val endTime = SystemClock.uptimeMillis() + (1000 / TARGET_PREVIEW_FPS)
        // A do-while always runs at least one chunk per call, even with lowPriority set or an
        // already expired budget.
        do {
            when (processChunk(iterationStep)) {
                ProcessResult.DONE -> isFinished = true
                ProcessResult.PROCESSING -> iterationStep++
                ProcessResult.INIT_PHASE -> isFinished = false
            }
        } while (!isFinished && !lowPriority && endTime >= SystemClock.uptimeMillis())
        interruptChunkBench()

        if (isFinished) {
            finishingExport()
        }

        // Each preview is handed out once; later calls return null until updatePreviewTexture is
        // called again.
        val texture = previewTexture
        previewTexture = null
        return texture
    }

    /**
     * This method will be called at the beginning when the export starts for an chunkable saver.
     *
     * You should make most of the setup in here, because it will already reset some internal properties for you.
     *
     * @see finishingExport
     */
    protected abstract fun startExport()

    /**
     * This method will actually process a chunk of export.
     *
     * @return what [ProcessResult] should be used here.
     *          - When [ProcessResult.DONE] [finishingExport] will be called after the chunk.
     *          - When [ProcessResult.PROCESSING] the chunk was complete but there are still some processing to do.
     *          - When [ProcessResult.INIT_PHASE] the chunk was not complete, and the next call gets the same [iterationStep].
     * @param iterationStep The currently process step iteration, but keep in mind that when the previous return value was [ProcessResult.INIT_PHASE] the [iterationStep] can be the same,
     *
     * @see ProcessResult
     * @see iterationStep
     * @see startExport
     * @see finishingExport
     */
    protected abstract fun processChunk(iterationStep: Int): ProcessResult

    /**
     * This method will be called when the chunk export is finished and you need to cleanup or finish.
     *
     * @see startExport
     */
    protected abstract fun finishingExport()

    /**
     * Request a tile at a certain scaling.
     *
     * @param area the requested area to display with this result.
     */
    protected fun requestTile(area: MultiRect, scale: Float = 1f): GlTexture? {
        val scope = RecyclerScope.obtain()
        val request = SourceRequest.obtain(scope)
        request.setArea(area)
        request.isPreviewMode = false
        request.scale = scale

        val texture = saveOperation.requestSourceAsTextureIfDone(request)
        scope.recycle()
        return texture
    }

    private var previewTexture: GlTexture? = null

    fun updatePreviewTexture(glTexture: GlTexture) {
        previewTexture = glTexture
    }

    override fun bindStateHandler(stateHandler: StateHandler) {
        StateBinder.bind(this, stateHandler)
    }

    /** Called before [doAChunkOfWork] processes its chunks. */
    abstract fun startChunkBench()

    /** Called after [doAChunkOfWork] has processed its chunks. */
    abstract fun interruptChunkBench()

    enum class ProcessResult {
        INIT_PHASE,
        PROCESSING,
        DONE
    }

    /**
     * Delegate whose value is created by its initializer when the export starts, see [startExport].
     */
    protected inner class SetupProperty<T : Any>(initializer: () -> T) {

        /**
         * Replacing the initializer affects only the value created at the next export start.
         */
        var initializer: () -> T = initializer

        /**
         * This holds UninitializedMarker until export starts; reading earlier passes the marker
         * through an unchecked cast, which fails where the caller uses it as T.
         */
        var value: Any = UninitializedMarker

        init {
            // Registering on construction means every SetupProperty a subclass declares gets
            // initialized when the export starts.
            setupBlocks.add(this)
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return value as T
        }

        @Suppress("UNCHECKED_CAST")
        override fun toString(): String {
            return (value as T).toString()
        }
    }

    object UninitializedMarker

}
