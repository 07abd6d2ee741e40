/*
 * Shows either a plain bitmap, drawable or resource right away, or an ImageSource that is rendered
 * off the main thread at the needed size. setContent picks the path: plain kinds clear the pending
 * content and go straight to the platform setters, while a source without a resource id or with a
 * non-static image is stored as content and handed to SourceLoader. The loader flags that content
 * on the main thread, builds a bitmap or drawable, and returns a new Content with the same id
 * through setContentFromWorker. That result is applied only if its id is still current; otherwise
 * the loader runs again, and onSizeChanged restarts a load that had to wait for a size.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.ProviderState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapConstants
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.PESDK
import ly.img.android.IMGLYProduct

/**
 * An image view that displays an [ImageSource]
 */
open class ImageSourceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ProviderState.Listener {
  private val sourceLoader = SourceLoader("ImageSourceView-SourceLoader-" + InstanceIds.next() + System.identityHashCode(null))

  /**
   * Compared with IMGLYProduct.PESDK in the loader: GIFs keep their animated drawable only when
   * this is some other product.
   */
  private var sourceType = IMGLYProduct.fromContext(context)

  /**
   * Last Content passed to setContent, of any kind; it is read only to skip applying the same
   * ImageSource twice in a row.
   */
  @Volatile
  private var previousContent: Content? = null

  /**
   * Content still waiting for the loader, or null once a bitmap, resource or drawable is shown;
   * the loader reads it only inside runOnMainThreadSync.
   */
  @Volatile
  private var content: Content? = null

  /**
   * Null when the context carries no StateHandler; then the ProviderState listener is never added
   * or removed.
   */
  val stateHandler = try {
    StateHandler.findFromContext(context)
  } catch (_: StateHandler.NotFoundException) {
    null
  }

  /**
   * When true, the old image stays visible while a new source loads instead of being cleared to
   * null first.
   */
  var lazyUpdate = false

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    stateHandler?.getStateModel(ProviderState::class)?.addListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    stateHandler?.getStateModel(ProviderState::class)?.removeListener(this)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // Only the first change from no size to a real size restarts the loader, because a load begun
    // at 0x0 ends without an image and clears its pending flag.
    if (oldw <= 0 && oldh <= 0 && w > 0 && h > 0 && content != null) {
      sourceLoader.runAsync()
    }
  }

  override fun setImageBitmap(bm: Bitmap?) {
    setContent(Content(bitmap = bm))
  }

  override fun setImageDrawable(drawable: Drawable?) {
    setContent(Content(drawable = drawable))
  }

  override fun setImageResource(resId: Int) {
    setContent(Content(resourceId = resId))
  }

  /**
   * Set the image source
   */
  fun setImageSource(imageSource: ImageSource?) {
    imageSource?.setContext(context)
    setContent(Content(imageSource = imageSource))
  }

  private var contentCounter = 0
  /**
   * Ids let a finished load be matched to the Content that started it; post-increment makes the
   * first id 0.
   */
  private fun nextContentId(): Int = contentCounter++

  private fun setContent(content: Content) {

    when {
      content.bitmap != null -> {
        this.content = null
        super.setImageBitmap(content.bitmap)
      }
      content.resourceId != 0 -> {
        this.content = null
        super.setImageResource(content.resourceId)
      }
      content.drawable != null -> {
        this.content = null
        super.setImageDrawable(content.drawable)
      }
      content.imageSource != null -> {
        // Setting the same source again does nothing, which also stops the loader's own result,
        // carrying the same source but no bitmap, from starting another load.
        if (content.imageSource != previousContent?.imageSource) {
          if (content.animated) {
            this.content = content
            if (!lazyUpdate) {
              super.setImageDrawable(null)
            }
            sourceLoader.runAsync()
          } else {
            this.content = null
            super.setImageResource(content.imageSource.resourceId)
          }
        }
      }
      else -> Unit
    }

    // Updated for every kind, so switching to a bitmap and back to the same source loads it again.
    previousContent = content
  }

  private fun setContentFromWorker(content: Content) {
    // Runs on the main thread and waits, so the id check and setContent cannot interleave with a
    // setImage call.
    ThreadUtils.runOnMainThreadSync {
      val c = this.content
      if (c != null && c.id == content.id) {
        setContent(content)
      } else if (this.content != null) {
        sourceLoader.runAsync()
      }
    }
  }

  private inner class SourceLoader(name: String) : ThreadUtils.NamedTask(name) {
    override fun run() {
      // Takes and flags the current content on the main thread, so a second runAsync skips content
      // that is already being loaded.
      var content = ThreadUtils.runOnMainThreadSync {
        this@ImageSourceView.content?.takeIf { !it.isUpdatePending }?.apply {
          isUpdatePending = true
        }
      }

      if (content != null) {
        val source = content!!.imageSource
        if (source != null) {
          val cropSize = content!!.getSize()
          // An empty size means the view has no layout yet; clearing the flag lets onSizeChanged
          // start the load again.
          if (!cropSize.isEmpty()) {
            // GIFs keep their drawable; stateful sources get one drawable per view state; all
            // others become a bitmap of cropSize for the current drawableState.
            val loadGif = animatedGifEnabled && sourceType != IMGLYProduct.PESDK && source.imageFormat == ImageFileFormat.GIF
            val isStateful = source.isStateful
            if (loadGif) {
              // Each result keeps the original id so setContentFromWorker can tell whether it is
              // still wanted.
              content = Content(
                id = content!!.id,
                imageSource = source,
                drawable = source.drawable
              )
            } else if (isStateful) {
              content = Content(
                id = content!!.id,
                imageSource = source,
                drawable = source.createStateListDrawable(cropSize)
              )
            } else {
              val bitmap = source.getBitmap(cropSize.width, cropSize.height, true, drawableState)
              content = Content(
                id = content!!.id,
                imageSource = source,
                bitmap = bitmap
              )
            }
          } else {
            content!!.isUpdatePending = false
          }
          setContentFromWorker(content!!)
        }
      }
    }
  }

  private inner class Content(
      val id: Int = nextContentId(),
      val resourceId: Int = 0,
      val bitmap: Bitmap? = null,
      val drawable: Drawable? = null,
      val imageSource: ImageSource? = null
  ) {

    var isUpdatePending = false

    /**
     * Fixed when the Content is created: any scale type but CENTER loads at the view's size
     * instead of the image's own.
     */
    val scaleToFit = scaleType != ImageView.ScaleType.CENTER

    val animated = imageSource != null && (!imageSource.hasResourceId() || !imageSource.isStaticImage)

    private var cropSize = ImageSize(0, 0)
    private var size = ImageSize(0, 0)

    /**
     * Reads width and height on the calling thread first and, if either is not positive, again on
     * the main thread; an empty result is kept empty, so the next call reads again.
     */
    private fun resolveCropSize(): ImageSize {
      if (cropSize.isEmpty()) {
        val w = width
        val h = height
        if (w > 0 && h > 0) {
          cropSize = ImageSize(w, h)
        } else {
          // The view has no size yet, so it is read again on the main thread
          ThreadUtils.runOnMainThreadSync {
            cropSize = ImageSize(width, height)
          }
        }
      }
      return cropSize
    }

    /**
     * Cached after the first non-empty result. With scale type CENTER, a drawable with intrinsic
     * size -1 x 200 in a 300 x 400 view yields 300 x 200; a Content with nothing set yields 1 x 1.
     */
    fun getSize(): ImageSize {
      if (size.isEmpty()) {
        size = when {
          scaleToFit -> {
            resolveCropSize()
          }
          bitmap != null -> {
            ImageSize(bitmap.width, bitmap.height)
          }
          drawable != null -> {
            ImageSize(
                drawable.intrinsicWidth.takeIf { it > 0 } ?: resolveCropSize().width,
                drawable.intrinsicHeight.takeIf { it > 0 } ?: resolveCropSize().height)
          }
          resourceId != 0 -> {
            val (wI, hI) = BitmapConstants.getResourceSize(PESDK.current(), resourceId)
            ImageSize(wI, hI)
          }
          imageSource != null -> {
            imageSource.size
          }
          else -> ImageSize(1, 1)
        }
      }

      return size
    }
  }

  companion object {
    /**
     * Shared by every ImageSourceView; turning it off sends GIFs through the stateful or bitmap
     * path.
     */
    var animatedGifEnabled = true
  }
}
