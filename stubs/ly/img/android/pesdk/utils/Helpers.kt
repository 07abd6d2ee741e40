// Stand-ins for small helpers of the photo editor SDK (the SDK is not served): written from their
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass

/** Throws NoClassDefFoundError when the class can't be loaded (a tool that is not in the build). */
fun KClass<*>.ensureLoaded() {
    java.name
}

/** The extra of that key read as the given class. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T : Any> getExtra(intent: Intent, key: String, type: KClass<T>): T? = intent.extras?.get(key) as T?

/** Puts the value (a Parcelable or a Serializable) as the extra of that key; null removes it. */
fun <T : Any> setExtra(intent: Intent, key: String, type: KClass<T>, value: T?) {
    when (value) {
        null -> intent.removeExtra(key)
        is Parcelable -> intent.putExtra(key, value)
        is Serializable -> intent.putExtra(key, value)
        else -> throw IllegalArgumentException("Can't put a ${type.java} into an intent")
    }
}

/** Integer division rounded to the nearest. */
fun Long.roundDiv(divisor: Long): Long = (this + divisor / 2) / divisor

fun Int.roundDiv(divisor: Int): Int = (this + divisor / 2) / divisor

object BitmapConstants {
    @JvmField
    val EMPTY: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    @JvmField
    val NOTHING_BITMAP: Bitmap = EMPTY

    @JvmField
    val transparentBitmap: Bitmap = EMPTY

    @JvmStatic
    fun getResourceSize(context: Context, resId: Int): Pair<Int, Int> {
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(context.resources, resId, o)
        return Pair(o.outWidth, o.outHeight)
    }

    /** The image file decoded to about the given size. */
    @JvmStatic
    fun decodeBitmap(path: String, size: Int, square: Boolean): Bitmap? {
        val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, o)
        var sample = 1
        while (o.outWidth / (sample * 2) >= size && o.outHeight / (sample * 2) >= size) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}

object BitmapHelper {
    @JvmStatic
    fun decodeResource(context: Context, resId: Int): Bitmap = decodeResource(context.resources, resId)

    @JvmStatic
    fun decodeResource(resources: Resources, resId: Int): Bitmap =
        BitmapFactory.decodeResource(resources, resId) ?: BitmapConstants.EMPTY
}

class BitmapPool private constructor() {
    fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)

    companion object {
        private val instance = BitmapPool()

        @JvmStatic
        fun getInstance(): BitmapPool = instance
    }
}

/** Two images: a background and a foreground that is coloured. */
class ColorFillSource(private val background: ly.img.android.pesdk.backend.decoder.ImageSource, private val foreground: ly.img.android.pesdk.backend.decoder.ImageSource) : Parcelable {
    fun getBitmap(index: Int): Bitmap? = (if (index == 0) background else foreground).bitmap

    fun getColoredBitmap(color: Int): Bitmap {
        val bg = background.bitmap ?: BitmapConstants.EMPTY
        val out = bg.copy(Bitmap.Config.ARGB_8888, true)
        val fg = foreground.bitmap
        if (fg != null) {
            Canvas(out).drawBitmap(fg, null, Rect(0, 0, out.width, out.height),
                Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) })
        }
        return out
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(background, flags)
        dest.writeParcelable(foreground, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ColorFillSource> {
        override fun createFromParcel(source: Parcel) = ColorFillSource(
            source.readParcelable(ly.img.android.pesdk.backend.decoder.ImageSource::class.java.classLoader)!!,
            source.readParcelable(ly.img.android.pesdk.backend.decoder.ImageSource::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<ColorFillSource>(size)
    }
}

object CollectionUtils {
    @JvmStatic
    fun <T> removeAll(list: MutableList<T>, predicate: (T) -> Boolean) {
        list.removeAll(list.filter(predicate))
    }
}

/** A list whose size and items are computed on each access. */
class ComputedList<T>(private val sizeOf: () -> Int, private val itemAt: (Int) -> T) : AbstractList<T>() {
    override val size: Int get() = sizeOf()
    override fun get(index: Int): T = itemAt(index)
}

object RectRecycler {
    @JvmStatic
    fun recycle(rect: Rect?) {}
}

object RectUtils {
    /** Cuts the range from the rectangle, keeping the larger part. */
    @JvmStatic
    fun excludeVerticalRange(rect: Rect, top: Float, bottom: Float) {
        val above = top - rect.top
        val below = rect.bottom - bottom
        if (above >= below) rect.bottom = minOf(rect.bottom, top.toInt()) else rect.top = maxOf(rect.top, bottom.toInt())
    }
}

object RotationUtils {
    /** The rotation (degrees) that the image file's Exif data asks for. */
    @JvmStatic
    fun getImageRotation(path: String): Float = try {
        when (android.media.ExifInterface(path).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)) {
            6 -> 90f
            3 -> 180f
            8 -> 270f
            else -> 0f
        }
    } catch (e: Exception) {
        0f
    }
}

object ViewFinder {
    @JvmStatic
    fun findViewInTree(view: View, id: Int): View? = view.rootView.findViewById(id)
}

object ViewGeometryUtils {
    @JvmStatic
    fun getVisibleRect(view: View): Rect = Rect().also { view.getWindowVisibleDisplayFrame(it) }

    @JvmStatic
    fun getScreenY(view: View): Float {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        return loc[1].toFloat()
    }
}

/** Holds one value at a time; the destroy call releases a value that is replaced. */
open class SingletonHolder<T> @JvmOverloads constructor(private val destroyCall: (T) -> Unit = {}) {
    inner class Holder {
        var value: T? = null
        fun destroy(v: T) = destroyCall(v)
    }

    inner class Accessor {
        var isAccessed = false
        val holder = Holder()
    }

    val accessor = Accessor()
}

/** A value made on demand and released with the given call. */
class ReleasableValue<T>(private val create: (() -> T)? = null, private val release: (T) -> Unit) : SingletonHolder<T>(release) {
    val lock = ReentrantLock()
    val value: T? get() = accessor.holder.value

    fun create(): T? {
        val c = create ?: return null
        return accessor.holder.value ?: c().also { accessor.holder.value = it }
    }

    fun release() {
        accessor.holder.value?.let(release)
        accessor.holder.value = null
    }
}

/** A lazy value that is made again when its check says so. */
class ResettableLazy<T>(private val needsReset: (T) -> Boolean, private val initializer: () -> T) {
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T {
        val v = value
        if (v === UNSET || needsReset(v as T)) value = initializer()
        return value as T
    }

    private object UNSET
}

/** A pooled node. */
interface RecyclableNode {
    fun recycle()
    fun getParent(): RecyclableNode?
    fun setParent(parent: RecyclableNode?)
    fun reset()
}

/** A pool of recyclable nodes. */
open class ObjectPool<T : RecyclableNode>(val size: Int, val pool: Any?) {
    fun release(item: T) {
        item.reset()
    }
}

/** A rectangle of the focus tool in relative and screen values. */
class FocusRect private constructor() {
    var centerX = 0f
    var centerY = 0f
    var radius = 0f
    var gradientRadius = 0f
    var rotation = 0f
    var relativeCenterX = 0f
    var relativeCenterY = 0f
    var relativeRadius = 0f
    var relativeGradientRadius = 0f
    var rawCenterX = 0f
    var rawCenterY = 0f
    var rawRadius = 0f
    var rawGradientRadius = 0f
    var rawRotation = 0f

    fun setRelativeValues(x: Float, y: Float, angle: Float, inner: Float, outer: Float) {
        relativeCenterX = x; relativeCenterY = y; rotation = angle; relativeRadius = inner; relativeGradientRadius = outer
        centerX = x; centerY = y; radius = inner; gradientRadius = outer
    }

    fun setRawValues(x: Float, y: Float, angle: Float, inner: Float, outer: Float) {
        rawCenterX = x; rawCenterY = y; rawRotation = angle; rawRadius = inner; rawGradientRadius = outer
    }

    fun setReference(transformation: android.graphics.Matrix?, width: Float, height: Float) {}
    fun setCenter(x: Float, y: Float) { centerX = x; centerY = y }
    fun moveCenter(dx: Float, dy: Float) { centerX += dx; centerY += dy }
    fun translate(dx: Float, dy: Float) = moveCenter(dx, dy)
    fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain(): FocusRect = FocusRect()
    }
}
