// Stand-ins for the photo editor SDK's math helpers (the SDK is not served): written from their
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.utils

import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.roundToInt

object MathUtils {
    @JvmStatic
    fun clamp(v: Int, min: Int, max: Int): Int = if (v < min) min else if (v > max) max else v

    @JvmStatic
    fun clamp(v: Float, min: Float, max: Float): Float = if (v < min) min else if (v > max) max else v

    @JvmStatic
    fun clamp(v: Long, min: Long, max: Long): Long = if (v < min) min else if (v > max) max else v

    @JvmStatic
    fun clamp(v: Double, min: Double, max: Double): Double = if (v < min) min else if (v > max) max else v

    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float = hypot(x2 - x1, y2 - y1)

    @JvmStatic
    fun distance(x1: Double, y1: Double, x2: Double, y2: Double): Double = hypot(x2 - x1, y2 - y1)
}

object ClampUtils {
    @JvmStatic
    fun clamp(v: Int, min: Int, max: Int): Int = MathUtils.clamp(v, min, max)

    @JvmStatic
    fun clamp(v: Float, min: Float, max: Float): Float = MathUtils.clamp(v, min, max)
}

object RangeUtils {
    @JvmStatic
    fun clamp(v: Float, min: Float, max: Float): Float = MathUtils.clamp(v, min, max)
}

object GeometryUtils {
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float = MathUtils.distance(x1, y1, x2, y2)
}

object AngleUtils {
    /** How much farther from the point (x, y) the touch ended than it started. */
    @JvmStatic
    fun calculateDistanceDiff(diff: TouchEvent.TransformDiff, x: Float, y: Float): Float =
        MathUtils.distance(x, y, diff.endX, diff.endY) - MathUtils.distance(x, y, diff.startX, diff.startY)

    @JvmStatic
    fun angle(x: Float, y: Float): Float = Math.toDegrees(atan2(y, x).toDouble()).toFloat()
}

object LineMath {
    /** The x of the line through points (p[0],p[1]) and (p[2],p[3]) at y. */
    @JvmStatic
    fun xAtY(p: FloatArray, y: Float): Float =
        if (p[3] == p[1]) p[0] else p[0] + (y - p[1]) * (p[2] - p[0]) / (p[3] - p[1])

    /** The y of that line at x. */
    @JvmStatic
    fun yAtX(p: FloatArray, x: Float): Float =
        if (p[2] == p[0]) p[1] else p[1] + (x - p[0]) * (p[3] - p[1]) / (p[2] - p[0])
}

object DensityUtils {
    @JvmStatic
    fun dpToPx(px: Float): Int = px.roundToInt()

    @JvmStatic
    fun roundToInt(v: Float): Int = v.roundToInt()
}

object ColorMatrixUtils {
    /** A 4x5 colour matrix that scales the alpha channel. */
    @JvmStatic
    fun generateOpacityMatrix(opacity: Float): FloatArray = floatArrayOf(
        1f, 0f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f, 0f,
        0f, 0f, 0f, opacity, 0f
    )
}
