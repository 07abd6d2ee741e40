package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.util.Log
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.opengl.canvas.GlOperation
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Result
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.operator.rox.models.SourceResult
import ly.img.android.pesdk.backend.operator.rox.models.SourceRequest
import ly.img.android.opengl.textures.GlTexture
import kotlin.reflect.KProperty

/**
 * A RoxOperation is a [GlOperation] that is one element of the Rox render chain.
 *
 * You provide a single [doOperation] method and the chain traversal is done here.
 * NOTE: Don't implement constructor as it will be instantiated using class.newInstance().
 *       If you need per instance initialization, you can use [SetupInit].
 *
 * Within [doOperation] the result of the upstream operation can be fetched via [requestSourceAnswer].
 *
 * To manage previously rendered frames we use a [Result] and [Request].
 * Sources can be requested via:
 * - [render] - the main chain traversal method
 * - [sourceTextureAsRequested] - per request
 * - [requestSourceAsTexture] - per request: returns the texture of the source answer
 */
abstract class RoxOperation : GlOperation(), StateHandlerBindable {

  /**
   * The preview and export chains are linked separately, and one operation can sit in both. Back
   * links are set only through setNextOperation and setNextExportOperation.
   */
  private var nextOperation: RoxOperation? = null
  private var nextExportOperation: RoxOperation? = null
  private var prevOperation: RoxOperation? = null
  private var prevExportOperation: RoxOperation? = null
  /**
   * The display density of the UI.
   */
  protected val uiDensity: Float = PESDK.getResources().displayMetrics.density
  /**
   * True if this operation and all upstream operations can cache their result.
   */
  protected var canCache = true
    get() = field && (prevOperation?.canCache == true)
  protected var isDirty = true
  var isHeadlessRendered = false
  protected var needSetup = true
    private set
  private var callback: Callback? = null
  /**
   * The cached result of this operation.
   */
  protected var cache: Result = Result.obtain()
  /**
   * The [Requested] that was asked for the current cached [Result] of this operation.
   */
  protected var cachedRequest: Request = Request.obtain()
  private val sourceTextureId = -1
  /**
   * State handler of this rox instance ([RoxOperator]) set via [StateHandlerBindable]
   */
  override lateinit var stateHandler: StateHandler
  /**
   * List of initializers that will be called before the [RoxOperation] is rendered
   * the first time after creation or release (with [render] function).
   */
  private val setupBlocks: MutableList<SetupInit<*>> = ArrayList()

  /**
   * The main rendering method.
   *
   * Only preview requests are cached.
   *
   * @param[requested] is a render request from the calling chain. It has a boolean isPreview for quality switching.
   *
   * @return the rendering result, either rendered by [doOperation] or copied from the cache.
   */
  protected open fun render(requested: Requested): Result {
    // needSetup is cleared before the blocks run. If an initializer or setup() throws, it is not
    // retried until onRelease sets the flag again.
    if (needSetup) {
      needSetup = false
      // perform each Setup init block
      setupBlocks.forEach {
        // Blocks run in the order their SetupInit instances were created, and all run before
        // setup(), so setup can read their values.
        it.initialize()
      }
      // do the normal setup
      setup()
    }

    // The caller owns the returned result and has to recycle it.
    val result = Result.obtain()

    // isDirty is cleared before doOperation, so a flagAsDirty raised while rendering stays set for
    // the next render.
    if (isDirtyFor(requested)) {
      // do rendering
      isDirty = false
      doOperation(requested, result)
      // The request is stored with the result so isDirtyFor can check whether a later request
      // matches the cache. Export results are never stored.
      if (canCache && requested.isPreview) {
        cache.copyFrom(result)
        cachedRequest.copyFrom(requested)
      }
    } else {
      // get cache
      result.copyFrom(cache)
    }

    return result
  }

  /**
   * Requests the source answer and returns its texture.
   */
  open fun requestSourceAsTexture(requestI: SourceRequest): GlTexture {
    val answer = requestSourceAnswer(requestI)
    val texture = answer.texture
    // The texture is read from the answer before the answer goes back to the pool.
    answer.recycle()
    return texture
  }


  /**
   * Requests the source texture with a request derived from [dependOn] and modified by [block].
   */
  fun requestSourceAsTexture(dependOn: Requested, block: Request.() -> Unit): GlTexture {
    val request = Request.obtain(dependOn)
    block.invoke(request)
    val texture = requestSourceAsTexture(request)
    request.recycle()
    return texture
  }

  /**
   * Renders the preview or export chain starting at its last operation.
   */
  fun render(isPreview: Boolean) {
    // An operation with a successor hands off to the tail of its chain. The tail then pulls
    // upstream results through requestSourceAnswer.
    val resultNext = if (isPreview) nextOperation else nextExportOperation
    if (resultNext != null) {
      if (isPreview) {
        last().render(true)
      } else {
        lastAtExport().render(false)
      }
    } else {
      // Only the tail of a chain gets here. The result is recycled straight away, because the
      // render is done only for its side effects.
      Request.obtain().run {
        preview = isPreview

        val result = render(this)
        result.recycle()

        recycle()
      }
    }
  }

  /**
   * Will be called with the last [Requested] and the result can be placed in [out].
   */
  protected abstract fun doOperation(requested: Requested, out: Result)

  /**
   * Sets the dirty flag and informs the [Callback]
   */
  open fun flagAsDirty() {
    isDirty = true
    // For operations created by RoxOperator, the callback forwards this to the operator's
    // listener.
    callback?.onDirty(this)
  }


  protected abstract val estimatedMemoryConsumptionFactor: Float


  /**
   * Returns the highest estimated memory consumption factor of this and all upstream operations
   */
  protected val necessaryMemory: Float
    get() {
      // Walks the preview back links only, starting from 0f. Example: factors 1.0, 2.5 and 1.5
      // give 2.5.
      return generateSequence(this) { it.prevOperation } // make a generate function for all Rox-Un-its
          .fold(0f) { currentMax: Float, ruin: RoxOperation ->
            // for each Rox-Un-its keep returning the max value
            Math.max(currentMax, ruin.estimatedMemoryConsumptionFactor)
          }
    }


  fun getNextExportOperation() = nextExportOperation


  fun getNextOperation() = nextOperation


  protected fun hasPrevOperation(isExport: Boolean) =
      (!isExport && prevOperation != null) ||
          isExport && prevExportOperation != null


  /**
   * Returns true if the cached result can't be used for [requested],
   * because this or an upstream operation is dirty or nothing usable is cached.
   */
  protected open fun isDirtyFor(requested: Requested): Boolean {
    // A non-preview request is always dirty, because only preview results are cached.
    val cacheDirty =
        // if one of these is true the cache can't be used
        !this.canCache ||
            this.isDirty ||
            !requested.isPreview

    // When the cache matches, the answer depends on upstream. The walk follows prevOperation, and
    // an operation without a predecessor counts as clean. The match uses the request's equals.
    val dirty: Boolean =
        when {
          cacheDirty -> true
          // if the predecessor is not dirty and we have a proper result stored we can skip this chain
          !cache.isEmpty() &&
              cachedRequest == requested -> prevOperation?.isDirtyFor(requested) ?: false
          else -> true
        }
    return dirty
  }


  /**
   * Returns this when there is no successor.
   */
  fun last(): RoxOperation =
      generateSequence(this) { it.nextOperation }.last()


  fun lastAtExport(): RoxOperation =
      generateSequence(this) { it.nextExportOperation }.last()


  /**
   * This method is called when the [RoxOperator] that holds this operation is released.
   */
  open fun onOperatorReleased() {}

  /**
   * Resets the setup and dirty state, so the operation is set up again before the next rendering.
   */
  override fun onRelease() {
    // Forces the setup blocks, setup() and a fresh doOperation on the next render.
    needSetup = true
    isDirty = true
  }

  /**
   * Requests the [SourceResult] of the previous operation for [requestI].
   *
   * The returned [SourceResult] has to be recycled after use.
   */
  protected open fun requestSourceAnswer(requestI: SourceRequest): SourceResult {
    val request = requestI.requested

    // Export requests follow the export back link.
    val operationHelper = if (request.isPreview) prevOperation else prevExportOperation
    return operationHelper?.render(request)?.sourceAnswer ?: run {
      // When the chosen link yields nothing, an error is logged and the preview link is tried
      // instead. If that link is null, !! throws NullPointerException.
      Log.e("Error", "Missing previous operation for \"" + this.javaClass.simpleName + "\", please specify a start operation e.g. a loader or a content generator")
      prevOperation!!.render(request).sourceAnswer
    }
  }

  /**
   * Requests the source answer as bitmap.
   */
  open fun requestSourceAsBitmap(requestI: SourceRequest): Bitmap {
    val answer = requestSourceAnswer(requestI)
    val bitmap = answer.bitmap
    answer.recycle()
    return bitmap
  }

  /**
   * @return Answers the request and returns the gl texture only if it is already complete,
   * else will return null (When isComplete is false)
   */
  open fun requestSourceAsTextureIfDone(requestI: SourceRequest): GlTexture? {
    val answer = requestSourceAnswer(requestI)
    val texture = if (answer.isComplete) answer.texture else null
    answer.recycle()
    return texture
  }

  /**
   * @return Null if the answer has no data (type: [SourceResult.Type.None])
   */
  open fun requestSourceAsTextureOrNull(requestI: SourceRequest): GlTexture? {
    val answer = requestSourceAnswer(requestI)
    val texture = if (answer.type != SourceResult.Type.None) answer.texture else null
    answer.recycle()
    return texture
  }

  fun setCallback(callback: Callback) {
    this.callback = callback
  }

  fun setNextExportOperation(nextExportOperation: RoxOperation?) {
    // Only the new successor's back link is set. Passing null clears just the forward link.
    nextExportOperation?.run { prevExportOperation = this@RoxOperation }
    this.nextExportOperation = nextExportOperation
  }


  fun setNextOperation(nextOperation: RoxOperation?) {
    nextOperation?.run { prevOperation = this@RoxOperation }
    this.nextOperation = nextOperation
  }

  /**
   * Called before the first call of [doOperation] after creation or release.
   */
  protected abstract fun setup()

  /**
   * the same as [sourceTextureAsRequested], but checks if prev of operation available before
   */
  protected fun sourceTextureAsRequestedOrNull(dependOn: Requested): GlTexture? {
    // The link is checked first, so the logging and !! path in requestSourceAnswer is not reached.
    // Non-preview requests check the export link.
    return if (hasPrevOperation(!dependOn.isPreview)) {
      Request.obtain(dependOn).run {
        val texture = requestSourceAsTextureOrNull(this)
        recycle()
        texture
      }
    } else {
      null
    }
  }

  /**
   * Requests the source texture with a request derived from [dependOn].
   */
  fun sourceTextureAsRequested(dependOn: Requested): GlTexture {
    val request = Request.obtain(dependOn)
    val texture = requestSourceAsTexture(request)
    request.recycle()
    return texture
  }

  interface Callback {
    fun onDirty(sender: RoxOperation)
  }

  /**
   * Marker for a [SetupInit] value that is not initialized yet.
   */
  object Unset

  /**
   * Each instance adds itself to the owning operation's setupBlocks when constructed. An instance
   * created after the first render is initialized only after the next onRelease.
   */
  protected inner class SetupInit<T : Any>(private var initializer: () -> T) {
    /**
     * The value stays Unset until initialize runs, and it is recomputed after each release.
     */
    private var value: Any = Unset

    init {
      setupBlocks.add(this)
    }

    fun getValue() = value

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getValue() as T

    fun initialize() {
      value = initializer()
    }

    override fun toString() = getValue().toString()
  }
}
