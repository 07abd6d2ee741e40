/*
 * Renders the text of a text layer's settings into an OpenGL texture, draws it into the editor,
 * and handles touch gestures that move, rotate and resize the text. Text is laid out through the
 * layout helper. refreshTexture marks the text dirty and measures its on-screen rect.
 * requestBitmapSize then hands the repaint to a background replace-thread, which paints into the
 * canvas texture under renderLock and posts renderTask back to the main thread. onDrawLayer reuses
 * that texture in preview mode; otherwise it draws the text straight into a region-sized texture
 * through a point-mapped matrix. Placement lives in the settings as relative values and is
 * converted through SpriteVector using the image size and the image-to-screen transformation.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.opengl.GLES20

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerScope
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.chunk.setRecycler

import ly.img.android.pesdk.backend.model.ImageSize

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.layer.TransformableLayer

import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlCanvasTexture
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.model.config.TextConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw
import ly.img.android.pesdk.utils.AngleUtils
import ly.img.android.pesdk.utils.ClampUtils
import ly.img.android.pesdk.utils.RangeUtils
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.SpriteVector
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TouchEvent

import ly.img.android.pesdk.backend.operator.rox.models.Requested

import ly.img.android.pesdk.backend.text.TextLayoutHelper

import ly.img.android.pesdk.backend.layer.TransformHelper

import ly.img.android.pesdk.backend.layer.UiElements
import ly.img.android.pesdk.backend.layer.UiRotationElement

/**
 * Text layer
 *
 *
 * This class is the renderer of [TextLayerSettings]
 *
 * This class can:
 * - Rotate and move the layer on the screen
 * - Scale the content of the layer
 * - Change the color and flip the layer
 */
open class TextLayerRenderer(stateHandler: StateHandler, private val settings: TextLayerSettings) : SpriteGlLayer(stateHandler, settings), TransformableLayer {
  /**
   * Set to true only at the end of reloadTextStyle. Until then refreshTexture returns at once and
   * glSetup reports failure.
   */
  private var rendererReady: Boolean = false
  /**
   * Set by the render thread after it paints a texture. In preview mode onDrawLayer returns early
   * while this is false, and it is cleared again when the texture is not ready.
   */
  private var needsRedraw: Boolean = false

  /**
   * Records a refresh that arrived while a render was in flight. renderTask consumes it and runs
   * one more refreshTexture. Volatile because it is shared between the render thread and the main
   * thread.
   */
  @Volatile
  private var renderPending: Boolean = false
  /**
   * True from the moment refreshTexture starts a render until the render thread's finally block
   * clears it, or until a size request that needs no render clears it.
   */
  @Volatile
  private var textDirty: Boolean = false

  /**
   * Decides whether drawText paints the downsampled outline bitmap behind the text. It is
   * recomputed whenever the text itself changes.
   */
  private var hasOutline: Boolean = false
  /**
   * Sprite centre in screen space, captured at the gesture checkpoint and reused as the fixed
   * pivot for later move events while rotating.
   */
  private var touchX: Float = 0f
  private var touchY: Float = 0f
  /**
   * True when the gesture started on the scale handle, so move events resize the font instead of
   * moving, scaling and rotating the sprite.
   */
  private var touchOnSprite: Boolean = false
  /**
   * True for the scale handle and for rotation elements; while set, every move event pins the
   * screen event's centre to touchX and touchY.
   */
  private var touchOnRotation: Boolean = false

  /**
   * Read from the settings on every access, so a replaced config is picked up without caching.
   */
  private val textConfig: TextConfig
    get() = settings.getConfig()

  /**
   * Lazy so the state models are looked up on first use rather than during construction.
   */
  private val transformSettingsState: TransformSettings by lazy { this.stateHandler.getStateModel(TransformSettings::class.java) }
  private val loadState: LoadState by lazy { this.stateHandler.getStateModel(LoadState::class.java) }

  /**
   * Identity hash makes the name distinct per renderer; it is the base of the render thread's
   * name.
   */
  private val logTag = "TextRenderer${System.identityHashCode(this)}"

  /**
   * Move and Scale vector
   * Both are restricted to a boundary
   */
  private var textVector = SpriteVector()
  /**
   * transformVector holds the sprite placement snapshotted at the gesture checkpoint, textVector
   * holds the working result of each move, and motionVector holds the scale handle's start
   * position and font size.
   */
  private var transformVector = SpriteVector()
  private var motionVector = SpriteVector()

  /**
   * Set by setImageRect so that the next imageSize read fetches the size from the load state
   * again.
   */
  private var needsBoundsUpdate = true
  /**
   * The first lambda receives the cached size and returns true when needsBoundsUpdate is set or
   * the size is empty. The second clears the flag and reads the size from the load state.
   */
  private val lazyImageSize = ResettableLazy({ size: ImageSize ->
    needsBoundsUpdate || size.isEmpty()
  }) {
    // Cleared before reading, so later reads keep this size until setImageRect raises the flag
    // again.
    needsBoundsUpdate = false
    loadState.getImageSize()
  }

  private val imageSize: ImageSize
    get() = lazyImageSize.getValue()

  /**
   * Size used by the render thread and the last requested bitmap size
   */
  private var textureSize = intArrayOf(0, 0)
  /**
   * Holds the last size handed to the render thread. A zero in either entry means nothing was
   * requested, which forces the next requestBitmapSize to render; several methods zero it for
   * exactly that reason.
   */
  private var requestedSize = intArrayOf(0, 0)
  /**
   * The UI thread uses the layout directly, while the render thread and the non-preview draw read
   * it through its worker-safe copy.
   */
  private val textDrawer = TextLayoutHelper()
  /**
   * Its colour is set to the config's background colour on every drawText call.
   */
  private val fillPaint = Paint()

  /**
   * One fifth of the line height, used as the margin around text bounds in the sprite rects; for
   * example, a line height of 50 gives a margin of 10.
   */
  private val fontScaleFactor: Float
    get() = textDrawer.getLineHeight() / 5

  /**
   * The UI elements that are drawn on top of the layer
   */
  private val uiElements = UiElements()

  /**
   * Receives the companion tuning values and the state handler; it performs snapping and guide
   * drawing during gestures.
   */
  private val transformHelper = TransformHelper(defaultFontSize, scaleSensitivity, minSpacing, rotateSensitivity, moveSensitivity, snapToBounds, snapEnabled, defaultAngleSteps, stateHandler)

  /**
   * The texture the text is drawn into, that can be used for rendering
   */
  private val glTexture by GlLayerBase.LazyProperty {
    // Linear filtering so the texture samples smoothly when the text is scaled on screen.
    GlCanvasTexture().also { it.setFilter(GLES20.GL_LINEAR) }
  }
  private val glLayerRect by GlLayerBase.LazyProperty(::GlLayerRect)

  private val glProgramSticker by GlLayerBase.LazyProperty(::GlProgramStickerDraw)

  /**
   * Held for the whole texture paint, so a forced synchronous run and a background run never paint
   * the texture at the same time.
   */
  private val renderLock = ReentrantLock()

  private val renderThread: ThreadUtils.ReplaceThreadRunnable = object : ThreadUtils.ReplaceThreadRunnable("$logTag${System.identityHashCode(null)}") {
    override fun run() {
      renderLock.withLock {
        try {
          if (isSetupDone) {
            // Takes a worker snapshot of the layout so the text can be read off the UI thread.
            val worker = textDrawer.getWorkerSafe().obtainWorker()
            val sourceRect = worker.obtainRealRectWithBounds()
            // Each side is clamped to 1..2048; for example, a request of 3000x100 gives a 2048x100
            // texture.
            val w = ClampUtils.clamp(textureSize[0], 1, 2048)
            val h = ClampUtils.clamp(textureSize[1], 1, 2048)
            if (w >= 1 && h >= 1) {
              glTexture.setSize(w, h)
              glTexture.lockCanvas()?.run {
                try {
                  drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                  // Maps text-rect units to texture pixels; a text rect 400 wide drawn into an
                  // 800-wide texture gets a horizontal factor of 2.
                  scale((w / sourceRect.width()), (h / sourceRect.height()))
                  drawText(this, settings.getConfig(), worker)
                } finally {
                  glTexture.unlockCanvas()
                }
              }
              // Tells the next preview onDrawLayer that a fresh texture is available.
              needsRedraw = true
            }
            sourceRect.recycle()
          }
        } finally {
          // Runs even if drawing threw or setup was not done, so the dirty flag never stays set
          // and a deferred refresh still gets replayed via renderTask.
          textDirty = false
          renderTask.invoke()
        }
      }
    }
  }

  /**
   * Runs on the main thread after each texture paint: it redraws, then replays at most one refresh
   * that was deferred while the paint ran.
   */
  private val renderTask = object : ThreadUtils.MainThreadRunnable() {
    override fun run() {
      render()
      if (renderPending) {
        // Cleared before calling refreshTexture, so a new deferral raised inside that call can set
        // it again.
        renderPending = false
        refreshTexture()
      }
    }
  }

  /**
   * Posted on every preview draw; it re-measures the sprite on screen and requests a new bitmap
   * size, which only renders when the size moved by more than the threshold.
   */
  private val refreshTask = object : ThreadUtils.MainThreadRunnable() {
    override fun run() {
      loadBitmapCache()
    }
  }

  /**
   * Loads the config's font off the main thread, then calls refreshTexture on the main thread.
   */
  private val fontLoadThread = object : ThreadUtils.SequencedThreadRunnable("FontLoader_${System.identityHashCode(this@TextLayerRenderer)}${System.identityHashCode(null)}") {
    override fun run() {
      settings.getConfig().loadFont()
      object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
          refreshTexture()
        }
      }.invoke()
    }
  }

  /**
   * Font loading starts at construction. If it finishes before reloadTextStyle has run, the
   * resulting refreshTexture call returns immediately because rendererReady is still false.
   */
  init {
    this.setWillDrawUi(true)
    fontLoadThread.invoke()
  }

  /**
   * Filtering smooths the outline cache, which is drawn scaled up from a quarter-resolution
   * bitmap.
   */
  private val bitmapPaint = Paint().apply {
    isFilterBitmap = true
  }

  /**
   * Called from setImageRect. It applies typeface, alignment and text to the layout paint, then
   * either derives the text size from a saved position or places the text at the default position,
   * and finally lays out, refreshes and redraws.
   */
  private fun reloadTextStyle() {
    val config = settings.getConfig()
    val text = config.getText()

    textDrawer.getTextPaint().also {
      it.typeface = config.getTypeface()
      it.textAlign = config.getTextAlign()
    }.let {
      textDrawer.applyText(text, false, it)
    }

    // The outline is only used if the font cache is enabled and the text needs it.
    hasOutline = fontCacheEnabled && TextLayoutHelper.needsOutline(text)

    // A saved position already carries a font size, so only the paint size is derived from it;
    // otherwise a default placement and a fitted font size are computed.
    if (settings.isPositionSet()) {
      applyTextSize()
    } else {
      resetTextPosition()
    }

    textDrawer.updateLayout()
    refreshTexture()
    rendererReady = true
    render()
  }

  /**
   * Picks the live layout on the UI thread and the worker-safe copy on any other thread, so
   * measuring from the render side never touches UI-thread state.
   */
  private fun obtainTextBounds(): MultiRect {
    return if (ThreadUtils.thisIsUiThread()) {
      textDrawer.getBounds(MultiRect.obtain())
    } else {
      textDrawer.getWorkerSafe().getBounds(MultiRect.obtain())
    }
  }

  /**
   * Moves the handles to the sprite's current screen position, rotation and unrotated size so they
   * frame the text box.
   */
  private fun updateUIElements() {
    obtainSpriteDestinationRect(imageToScreenUITransformation)
    val spriteVector = SpriteVector.obtain()

    // Converts the relative values stored in the settings into screen-space source values using
    // the image size.
    spriteVector.setTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

    spriteVector.setRelativeValues(settings.getX(), settings.getY(), settings.getFontSize(), settings.getScale(), settings.getRotation())

    val unusedRect = MultiRect.obtain()

    uiElements.setTransformation(imageToScreenUITransformation)
    uiElements.setPosition(spriteVector.getSourceX(), spriteVector.getSourceY())
    uiElements.setRotation(spriteVector.getSourceRotation())
    unusedRect.recycle()

    // Sized from the unrotated destination rect; rotation is applied separately through
    // setRotation.
    val destinationRect = obtainSpriteDestinationRect(imageToScreenUITransformation)
    uiElements.setSize(destinationRect.width(), destinationRect.height())
    destinationRect.recycle()
    spriteVector.recycle()
  }

  /**
   * Synchronized on the renderer because both the render thread and onDrawLayer call it with
   * paints that it mutates. It translates so the text rect's top-left corner sits at the origin,
   * fills the background, optionally draws the outline cache, and then draws the text in the text
   * colour.
   */
  @Synchronized
  open fun drawText(canvas: Canvas, config: TextConfig, workerSafe: TextLayoutHelper.WorkerSafe) {
    val paint = workerSafe.getPaint()

    fillPaint.color = config.getBackgroundColor()
    val textRect = workerSafe.obtainRealRectWithBounds()

    canvas.save()
    try {
      canvas.translate(-textRect.left, -textRect.top)
      canvas.drawRect(textRect, fillPaint)

      // Builds the outline in a quarter-resolution bitmap; for example, a 400x100 text rect gives
      // a 100x25 cache. The first pass draws white; the second erases with DST_OUT, using glyphs
      // filled and stroked at a width of 8, keeping only what the first pass covered outside that
      // thickened shape.
      if (hasOutline) {
        val sampleScale = 4f
        val cache = Bitmap.createBitmap((textRect.width / sampleScale).roundToInt(), (textRect.height / sampleScale).roundToInt(), Bitmap.Config.ARGB_8888)

        Canvas(cache).run {
          save()
          scale(1f / sampleScale, 1f / sampleScale)
          translate(-textRect.left, -textRect.top)
          paint.color = Color.WHITE
          workerSafe.draw(this, true)
          paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
          paint.style = Paint.Style.FILL_AND_STROKE
          paint.strokeWidth = sampleScale * 2
          workerSafe.draw(this, false)
          // Restores style and transfer mode, because the same paint is used for the final text
          // draw below.
          paint.style = Paint.Style.FILL
          paint.xfermode = null
          restore()
        }
        canvas.drawBitmap(cache, null, textRect, bitmapPaint)
      }

      // Recycled before the final draw; the worker draws without needing the rect.
      textRect.recycle()
      paint.color = config.getTextColor()
      workerSafe.draw(canvas, false)
    } finally {
      canvas.restore()
    }
  }

  /**
   * Forced so the first texture is built even if a refresh is already marked dirty.
   */
  override fun afterGlSetupDone() {
    refreshTexture(true)
  }

  /**
   * Hit-tests against the unrotated sprite rect, enlarged by 10 density-scaled units, with the
   * sprite matrix concatenated with the screen transformation.
   */
  override fun doRespondOnClick(event: TouchEvent): Boolean {
    val pool = RecyclerScope.obtain()
    val hitRect = obtainSpriteDestinationRect(imageToScreenUITransformation).apply {
      addMargin(uiDensity * 10)
    }.setRecycler(pool)
    val spriteMatrix = obtainSpriteMatrix().apply {
      postConcat(imageToScreenUITransformation)
    }.setRecycler(pool)
    val isHit = event.hitTest(0, hitRect, spriteMatrix)
    pool.recycle()
    return isHit
  }

  /**
   * Request a new size of the Bitmap that will be used to render the Sprite
   */
  open fun requestBitmapSize(width: Int, height: Int, force: Boolean) {
    // Headless renderers never build the bitmap. Without force, nothing happens until setup is
    // done.
    if ((force || isSetupDone) && !isHeadlessRenderer) {
      // Each side is clamped to 128..2048.
      val cappedW = ClampUtils.clamp(width, 128, 2048)
      val cappedH = ClampUtils.clamp(height, 128, 2048)
      // A render happens only when nothing was requested yet, or when the raw width or height
      // differs by more than 128 from the stored clamped value. For example, stored 600 and new
      // 700 gives a difference of 100 and no render, while 750 gives 150 and a render.
      val noSizeRequested = requestedSize[0] == 0 || requestedSize[1] == 0
      val widthChangedToBig = 128 < Math.abs(width - requestedSize[0])
      val heightChangedToBig = 128 < Math.abs(height - requestedSize[1])
      if (noSizeRequested || widthChangedToBig || heightChangedToBig) {
        requestedSize[0] = cappedW
        requestedSize[1] = cappedH

        textureSize[0] = cappedW
        textureSize[1] = cappedH

        if (force) {
          // Forced requests paint synchronously on the calling thread; others are handed to the
          // replace-thread.
          renderThread.run()
        } else {
          renderThread.invoke()
        }
      } else {
        // No render will run, so the dirty flag is cleared here; otherwise later refreshTexture
        // calls would keep deferring into renderPending.
        textDirty = false
      }
    }
  }


  /**
   * Measures the sprite's on-screen rect in the UI transformation and requests a bitmap of that
   * rounded size.
   */
  open fun loadBitmapCache(force: Boolean = false) {
    if ((force || isSetupDone) && !isHeadlessRenderer) {
      val rect = obtainSpriteDestinationRect(imageToScreenUITransformation)
      requestBitmapSize(rect.width.roundToInt(), rect.height.roundToInt(), force)
      rect.recycle()
    } else {
      // Clears the dirty flag for the same reason as in requestBitmapSize when no size request can
      // happen.
      textDirty = false
    }
  }

  /**
   * Called when OpenGL is set up
   */
  override fun glSetup(): Boolean {
    // Reports failure until the text style has loaded. On success, the requested size is zeroed so
    // the next size request renders.
    if (!rendererReady) {
      return false
    }
    textDirty = false
    requestedSize[0] = 0
    requestedSize[1] = 0
    return true
  }

  /**
   * Sprite coordinates are relative to the full image, not to the crop.
   */
  override fun isRelativeToCrop(): Boolean = false

  /**
   * Flips the layer only when its horizontal flip differs from the image's, so repeated calls do
   * not toggle it back and forth.
   */
  fun applyFlipChange(transformSettings: TransformSettings) {
    // check if the layer was flipped and update the flip state
    if (transformSettings.isHorizontalFlipped() != settings.isHorizontalFlipped()) {
      settings.flipHorizontal()
    }
  }

  /**
   * Coalesces texture refreshes: while one is in flight a new call only raises renderPending,
   * unless forced.
   */
  open fun refreshTexture(force: Boolean = false) {
    if (!rendererReady) {
      return
    }

    if (textDirty && !force) {
      renderPending = true
    } else {
      textDirty = true
      // Zeroing the requested size makes the following loadBitmapCache always trigger a render.
      requestedSize[0] = 0
      requestedSize[1] = 0

      textDrawer.getTextPaint().run {
        val changedTypeface = typeface != textConfig.getTypeface()
        val changedText = textDrawer.getText() != textConfig.getText()
        if (changedText) {
          hasOutline = fontCacheEnabled && TextLayoutHelper.needsOutline(textConfig.getText())
        }
        textAlign = textConfig.getTextAlign()
        // A changed text or typeface with textLayerEnabled refits the font to the visible width.
        // Without a change, a negative font size means none was computed yet, so the font is
        // fitted; otherwise the size comes from the stored font size.
        if (changedTypeface || changedText) {
          typeface = textConfig.getTypeface()
          textDrawer.setFitToWidth(textLayerEnabled)
          textDrawer.setText(textConfig.getText(), textLayerEnabled)
          if (textLayerEnabled) {
            applyFontScale()
          } else {
            applyTextSize()
          }
        } else if (settings.getFontSize() < 0) {
          applyFontScale()
        } else {
          applyTextSize()
        }
      }

      // The layout must be updated after the paint changes and before loadBitmapCache measures the
      // bounds.
      textDrawer.updateLayout()

      loadBitmapCache(force)
      render()
    }
  }

  /**
   * Scales the text so that the whole text fits into the layer
   */
  protected fun applyFontScale() {
    // Fits the font to the visible stage width at the sprite's scale. For example, with a source
    // scale of 2000 the factor is 2, so a 1000-wide stage is fitted as 500 units and the resulting
    // size is doubled back into screen space before being stored as a relative value.
    val spriteVector = obtainSpriteVector(imageToScreenUITransformation)

    textVector.setTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

    val visibleStage = showState.obtainVisibleStage()
    val scaleFactor = spriteVector.getSourceScale() / 1000f

    textVector.setDestinationFontSize(textDrawer.calculateFontSize((visibleStage.width / scaleFactor).roundToInt()) * scaleFactor)
    visibleStage.recycle()

    settings.setFontSize(textVector.getRelativeFontSize())
    spriteVector.recycle()
  }

  /**
   * Resets the layer to the default position, used if no text position was set
   */
  protected open fun resetTextPosition() {
    // Centres the text in the visible stage, with width equal to 75% and scale equal to 5% of the
    // stage's shorter side, and no rotation; a 1080x1920 stage gives width 810 and scale 54.
    val pool = RecyclerScope.obtain()

    val spriteVector = obtainSpriteVector(imageToScreenUITransformation).setRecycler(pool)
    val shown = showState.obtainVisibleStage().setRecycler(pool)
    spriteVector.setDestination(
        shown.centerX(),
        shown.centerY(),
        Math.min(shown.width, shown.height) * 0.75f,
        0.05f * Math.min(shown.width, shown.height),
        0f
    )

    settings.setPosition(
        spriteVector.getRelativeX(),
        spriteVector.getRelativeY(),
        spriteVector.getSourceRotation(),
        spriteVector.getRelativeScale(),
        spriteVector.getRelativeWidth()
    )

    // Matches the layer's flip to the image's flip so new text reads the right way round.
    if (transformSettingsState.isHorizontalFlipped() != settings.isHorizontalFlipped()) {
      settings.invertHorizontalFlip()
    }

    // The font size is fitted after placement, because the fit uses the just-stored scale.
    applyFontScale()
    pool.recycle()
  }

  /**
   * Derives the layout text size as 1000 times the font size divided by the scale, which is the
   * inverse of the scale factor used elsewhere; for example, font size 40 at scale 2000 gives 20.
   */
  fun applyTextSize() {
    val spriteVector = obtainSpriteVector(imageToScreenUITransformation)
    textDrawer.setTextSize((1000f * spriteVector.getSourceFontSize() / spriteVector.getSourceScale()).roundToInt())
    spriteVector.recycle()
  }

  /**
   * Returns a pooled and scaled MultiRect that represents the Bitmap of the Sprite
   * There is no rotation included
   */
  open fun obtainSpriteDestinationRect(transformation: Transformation): MultiRect {
    // Offsets the text bounds by half their right and bottom edges, which centres them on the
    // origin when the bounds start at zero, then adds the fontScaleFactor margin and multiplies by
    // the source scale divided by 1000. The caller owns the returned pooled rect.
    val spriteVector = obtainSpriteVector(transformation)
    val scaleFactor = spriteVector.getSourceScale() / 1000f

    val rect = obtainTextBounds().apply {
      offset(-right / 2, -bottom / 2)
      addMargin(fontScaleFactor)
      scale(scaleFactor)
    }
    spriteVector.recycle()
    return rect
  }

  /**
   * Obtains the matrix that places the sprite
   */
  open fun obtainSpriteMatrix(): Transformation {
    // A null transformation yields image-space values. The order is translate to the centre,
    // mirror about the centre if flipped, then rotate about the centre.
    val spriteVector = obtainSpriteVector(null)

    return Transformation.obtain().also {
      it.postTranslate(spriteVector.getSourceX(), spriteVector.getSourceY())
      if (settings.isHorizontalFlipped()) {
        it.postScale(-1f, 1f, spriteVector.getSourceX(), spriteVector.getSourceY())
      }
      it.postRotate(spriteVector.getSourceRotation(), spriteVector.getSourceX(), spriteVector.getSourceY())
    }.also { spriteVector.recycle() }
  }

  /**
   * @return The pooled rotated and scaled bounds
   */
  open fun obtainSpriteScreenBounds(withRotation: Boolean = true): MultiRect = obtainSpriteVector(imageToScreenUITransformation).let { spriteVector ->
    obtainTextBounds().apply {
      // Uses the destination scale, so the result is in screen space, unlike
      // obtainSpriteDestinationRect.
      val scaleFactor = spriteVector.getDestinationScale() / 1000f
      offset(-right / 2, -bottom / 2)
      addMargin(fontScaleFactor)
      scale(scaleFactor)
      // Re-centred on the origin so the translation below places it exactly at the sprite's
      // destination centre.
      offset(-centerX(), -centerY())
    }.also {
      val matrix = Transformation.obtain()

      matrix.postTranslate(spriteVector.getDestinationX(), spriteVector.getDestinationY())
      if (settings.isHorizontalFlipped()) {
        matrix.postScale(-1f, 1f, spriteVector.getDestinationX(), spriteVector.getDestinationY())
      }
      // Without rotation the result is the axis-aligned box used for guides; with rotation it is
      // the box of the rotated rect.
      if (withRotation) {
        matrix.postRotate(spriteVector.getDestinationRotation(), spriteVector.getDestinationX(), spriteVector.getDestinationY())
      }
      matrix.mapRect(it)
      matrix.recycle()
    }.also {
      spriteVector.recycle()
    }

  }

  /**
   * Return a vector to the position of the Sprite
   */
  open fun obtainSpriteVector(transformation: Transformation?): SpriteVector {
    // Returns a fresh pooled vector filled from the current settings; callers must recycle it.
    return SpriteVector.obtain().apply {
      setTransformation(transformation, imageSize.width, imageSize.height)
      setRelativeValues(settings.getX(), settings.getY(), settings.getFontSize(), settings.getScale(), settings.getRotation())
    }
  }

  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    // Registration lasts only while attached and is what delivers settings events to
    // onStateChangeEvent.
    settings.addCallback(this)
  }

  override fun onDetachedFromUI(stateHandler: StateHandler) {
    super.onDetachedFromUI(stateHandler)
    settings.removeCallback(this)
  }

  override fun onDrawLayer(requested: Requested) {
    val pool = RecyclerScope.obtain()
    // Preview draws reuse the texture from the render thread; export and headless draws paint the
    // text directly at region resolution.
    val drawSprite = requested.isPreviewMode() && !isHeadlessRenderer

    val region = requested.getRegion()
    val spriteRect = obtainSpriteDestinationRect(requested.getTransformation()).setRecycler(pool)

    // In preview mode nothing is drawn until the render thread has produced a new texture.
    if (!needsRedraw && drawSprite) {
      pool.recycle()
      return
    }

    val cropRect = transformSettingsState.obtainCropRect(requested.getTransformation()).setRecycler(pool)

    val spriteMatrix = obtainSpriteMatrix().setRecycler(pool)
    spriteMatrix.postConcat(requested.getTransformation())

    if (drawSprite) {
      // Update Sprite Position on the texture
      glLayerRect.setShape(spriteRect, spriteMatrix, region)
      // Update the Sprite Image crop
      glLayerRect.setTexture(spriteRect, spriteMatrix, cropRect)
      // Checks after each preview draw whether the on-screen size changed enough to need a new
      // bitmap.
      refreshTask.invoke()
    } else {
      val worker = textDrawer.getWorkerSafe().obtainWorker()
      glLayerRect.setShape(region, null, region)
      glLayerRect.setTexture(region, null, cropRect)

      // Placeholder corners, overwritten by writePoints before the mapping is built.
      val textCorners = floatArrayOf(
          -1f, 1f,
          -1f, -1f,
          1f, 1f,
          1f, -1f
      )
      val spriteCorners = floatArrayOf(
          -1f, 1f,
          -1f, -1f,
          1f, 1f,
          1f, -1f
      )
      // textToRegionMatrix maps the text rect, moved to the origin, onto the sprite rect corners. It
      // then applies the sprite placement and shifts into region coordinates.
      val textToRegionMatrix = Transformation.obtainIn(pool)
      val worldDrawRectangle = worker.obtainRealRectWithBounds().setRecycler(pool)
      // Moved to the origin to match the translation that drawText applies before drawing.
      worldDrawRectangle.offset(-worldDrawRectangle.left, -worldDrawRectangle.top)
      worldDrawRectangle.writePoints(textCorners)
      spriteRect.writePoints(spriteCorners)
      // Maps the four corners of the text rect onto the four corners of the sprite rect, so text
      // units scale into sprite units.
      textToRegionMatrix.setPointMapping(textCorners, spriteCorners)
      textToRegionMatrix.postConcat(spriteMatrix)
      textToRegionMatrix.postTranslate(-region.left, -region.top)

      // Check if text is bigger then 1,1 else do not regenerate the texture
      if (region.width > 1f || region.height > 1f) {
        glTexture.setSize(region.width.roundToInt(), region.height.roundToInt())
        val canvas = glTexture.lockCanvas()
        if (canvas != null) {
          try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            canvas.setMatrix(textToRegionMatrix)
            drawText(canvas, settings.getConfig(), worker)
          } finally {
            glTexture.unlockCanvas()
          }
        } else {
          // The canvas could not be locked, so the layer is flagged incomplete and nothing is
          // drawn this time.
          this@TextLayerRenderer.flagAsIncomplete()
          pool.recycle()
          return
        }
      }
    }

    // Crop values are normalised to the region; for example, a 1000x500 region with the crop
    // centred at (500, 250) gives (0.5, 0.5), and the aspect ratio is 2.
    val cropCenterX = cropRect.centerX() / region.width
    val cropCenterY = cropRect.centerY() / region.height
    val aspectRatio = region.width / region.height
    val cropWidth = cropRect.width / region.width
    val cropHeight = cropRect.height / region.height

    if (!glTexture.isReady()) {
      // The texture is not ready yet
      this@TextLayerRenderer.flagAsIncomplete()
      // Cleared so the preview path skips drawing until the render thread paints again.
      this@TextLayerRenderer.needsRedraw = false
    } else {
      // External textures need the dynamic input path in the shader.
      glProgramSticker.setUseDynamicInput(glTexture.isExternalTexture())
      glLayerRect.enable(glProgramSticker)
      glProgramSticker.setUniformImage(glTexture) // shader handle texture
      glProgramSticker.setUniformColorMatrix(settings.getColorMatrix()) //  shader handle color
      glProgramSticker.setUniformBackgroundColor(backgroundColor) // backcolor
      glProgramSticker.setUniformAspectRatio(aspectRatio)
      glProgramSticker.setUniformCrop(cropCenterX, cropCenterY, cropWidth, cropHeight)
      glLayerRect.draw()
      glLayerRect.disable()
    }
    pool.recycle()
  }


  override fun onDrawUI(canvas: Canvas) {
    super.onDrawUI(canvas)

    // Guides and handles are drawn only while the layer is in edit mode.
    if (settings.isInEditMode()) {
      val pool = RecyclerScope.obtain()
      val screenBounds = obtainSpriteScreenBounds(false).setRecycler(pool)
      val rotatedScreenBounds = obtainSpriteScreenBounds(true).setRecycler(pool)
      val spriteVector = obtainSpriteVector(imageToScreenUITransformation).setRecycler(pool)
      val visibleStage = showState.obtainVisibleStage().setRecycler(pool)
      transformHelper.drawGuides(canvas,
          spriteVector,
          screenBounds,
          rotatedScreenBounds,
          visibleStage
      )
      pool.recycle()

      updateUIElements()
      uiElements.draw(canvas)
    }
  }

  override fun onMotionEvent(event: TouchEvent) {
    val pool = RecyclerScope.obtain()
    // Non-movable layers ignore gestures and are not redrawn.
    if (isMovable) {
      updateUIElements()

      transformVector.setTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
      textVector.setTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
      motionVector.setTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

      val screenBounds = obtainSpriteScreenBounds().setRecycler(pool)
      val visibleImageRect = showState.obtainVisibleImageRect(imageToScreenUITransformation, MultiRect.obtainIn(pool))

      // At a checkpoint the current placement is snapshotted, and it is decided whether this
      // gesture scales via the handle, rotates, or moves.
      if (event.isCheckpoint()) {
        transformVector.setRelativeValues(
            settings.getX(),
            settings.getY(),
            settings.getFontSize(),
            settings.getScale(),
            settings.getRotation())

        // get Ui element from the event position and if its a rotation/scale button
        val touchedElement = uiElements.findElementAt(event.screenEvent.getPosition(0))

        if (touchedElement != null && touchedElement.getId() == UiElements.SCALE_HANDLE_ID) {
          touchOnSprite = true
          touchOnRotation = true

          val handleVector = uiElements.obtainVector()
          handleVector.setSourcePosition(touchedElement.x(), touchedElement.y())

          // Starts the handle's motion from its on-screen destination, together with the current
          // font size.
          motionVector.setDestinationPositionAndRotation(handleVector.getDestinationX(), handleVector.getDestinationY())
          handleVector.recycle()
          motionVector.setRelativeFontSize(settings.getFontSize())
        } else {
          touchOnSprite = false
          touchOnRotation = touchedElement is UiRotationElement
        }

        if (touchOnRotation) {
          // The pivot is the sprite's centre, so rotation gestures turn around the text rather
          // than around the finger midpoint.
          touchX = transformVector.getDestinationX()
          touchY = transformVector.getDestinationY()
          event.screenEvent.setFixedCenterPoint(touchX, touchY)
        }

        val transformDiff = event.screenEvent.obtainTransformDifference().setRecycler(pool)
        val startAngle = transformDiff.startAngle

        transformVector.setDestinationPositionAndRotation(
            transformHelper.initialSnapX(
                transformVector.getDestinationX(),
                visibleImageRect,
                screenBounds),
            transformHelper.initialSnapY(
                transformVector.getDestinationY(),
                visibleImageRect,
                screenBounds),
            rotation = transformHelper.initialSnapRotation(
                transformVector.getDestinationRotation(),
                startAngle
            )
        )

        // Clears per-gesture snap state so snapping starts fresh after each checkpoint and
        // release.
        transformHelper.reset()
      } else if (event.isRelease()) {
        transformHelper.reset()
      } else {
        if (touchOnRotation) {
          event.screenEvent.setFixedCenterPoint(touchX, touchY)
        }

        if (touchOnSprite) {
          val transformDiff = event.screenEvent.obtainTransformDifference()
          val mv = motionVector
          // The handle's change in distance from the centre is doubled because the size spans both
          // sides of the centre; dragging 30 units farther grows the size by 60.
          val newSize = mv.getDestinationSize() + AngleUtils.calculateDistanceDiff(
              transformDiff,
              mv.getDestinationX(),
              mv.getDestinationY()) * 2f
          // The lower limit is one line height at the sprite's scale, so the text cannot shrink
          // below a single line.
          val minSize = textDrawer.getLineHeight() * transformVector.getSourceScale() / 1000f

          textVector.setDestinationSize(newSize.coerceAtLeast(minSize))

          settings.setFontSize(textVector.getRelativeFontSize())
          transformDiff.recycle()

          applyTextSize()

        } else {
          // Each move restarts from the checkpoint snapshot and applies the difference reported by
          // the screen event.
          textVector.setDestination(
              transformVector.getDestinationX(),
              transformVector.getDestinationY(),
              transformVector.getDestinationWidth(),
              transformVector.getDestinationScale(),
              transformVector.getDestinationRotation())

          val transformDiff = event.screenEvent.obtainTransformDifference().setRecycler(pool)
          textVector.moveDestination(transformDiff.xDiff, transformDiff.yDiff)
          textVector.setDestinationWidth(textVector.getDestinationWidth() * transformDiff.scale)
          // Width and scale get the same pinch factor; for example, a pinch of 1.5 turns width 200
          // into 300.
          textVector.setDestinationScale(textVector.getDestinationScale() * transformDiff.scale)

          // Free rotation is applied for multi-touch or the rotation handle; otherwise the helper
          // receives false for that choice.
          textVector.setDestinationRotation(
              transformHelper.snapRotation(
                  textVector.getDestinationRotation() + transformDiff.angleDiff,
                  transformDiff.startAngle,
                  event.getPointerCount() > 1 || touchOnRotation)
          )

          // check bounds
          textVector.setDestinationPosition(
              transformHelper.snapX(
                  textVector.getDestinationX(),
                  visibleImageRect,
                  screenBounds),
              transformHelper.snapY(
                  textVector.getDestinationY(),
                  visibleImageRect,
                  screenBounds))

          // keep the position inside the visible image area
          textVector.setDestinationPosition(
              RangeUtils.clamp(textVector.getDestinationX(), visibleImageRect.left, visibleImageRect.right),
              RangeUtils.clamp(textVector.getDestinationY(), visibleImageRect.top, visibleImageRect.bottom))

          // Stored as relative values, which triggers the settings' position event and from there
          // a redraw.
          settings.setPosition(
              textVector.getRelativeX(),
              textVector.getRelativeY(),
              textVector.getSourceRotation(),
              textVector.getRelativeScale(),
              textVector.getRelativeWidth())

          // Shifts the checkpoint baseline by the snap offset, so later moves continue from the
          // snapped position.
          if (transformHelper.hasSnapOffset()) {
            transformVector.moveDestination(transformHelper.getSnapOffsetX(), transformHelper.getSnapOffsetY())
          }
        }
      }

      render()
    }
    pool.recycle()
  }

  override fun onRebound() {
    super.onRebound()
    // Resets render bookkeeping so the next size request renders a new texture.
    textDirty = false
    requestedSize[0] = 0
    requestedSize[1] = 0
    render()
  }

  override fun onStateChangeEvent(event: String) {
    // Before setup is done every event is ignored. Config, bounding-box and revert events rebuild
    // the texture, while position, placement, colour and edit-mode events only redraw.
    if (isSetupDone) {
      when (event) {
        "TextLayerSettings.CONFIG" -> refreshTexture()
        "TextLayerSettings.BOUNDING_BOX" -> refreshTexture()
        "TextLayerSettings.STATE_REVERTED" -> refreshTexture()
      }
    } else {
      return
    }

    when (event) {
      "TextLayerSettings.SpriteLayer.POSITION",
      "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID",
      "TextLayerSettings.SpriteLayer.COLOR_FILTER",
      "TextLayerSettings.EDIT_MODE" -> render()
    }
  }

  override fun onWorldTransformationChanged(showState: EditorShowState) {
    super.onWorldTransformationChanged(showState)

  }

  override fun setImageRect(rect: Rect) {
    // Takes the current screen transformation and forces the image size to be re-read before the
    // style is reloaded.
    imageToScreenUITransformation = showState.getTransformation()
    needsBoundsUpdate = true
    reloadTextStyle()
  }

  /**
   * Shared by every renderer. The scalar tuning values are passed to TransformHelper when each
   * renderer is built.
   */
  companion object {
    @JvmField
    var fontCacheEnabled = false

    @JvmField
    var textLayerEnabled = true

    @JvmField
    var backgroundColor = floatArrayOf(24f / 255f, 24f / 255f, 24f / 255f, 1f)

    @JvmField
    var defaultFontSize = 10f

    @JvmField
    var minSpacing = 0.05f

    @JvmField
    var scaleSensitivity = 0.05f

    @JvmField
    var rotateSensitivity = 0.05f

    @JvmField
    var moveSensitivity = 0.05f

    @JvmField
    var snapEnabled = true

    @JvmField
    var snapToBounds = true

    /**
     * Right angle rotation steps.
     */
    @JvmField
    var rightAngleSteps = floatArrayOf(0f, 90f, 180f, 270f, 360f)

    /**
     * Rotation steps in 45 degree intervals.
     */
    @JvmField
    var fineAngleSteps = floatArrayOf(0f, 45f, 90f, 135f, 180f,
        225f, 270f, 315f, 360f)

    /**
     * The default used steps array
     */
    @JvmField
    var defaultAngleSteps = fineAngleSteps
  }
}
