package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.util.AttributeSet

import kotlin.math.max

import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer

/**
 * The SquareContainer measures itself with the larger of both measure specs for width and height.
 */
class SquareContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This compares the packed measure specs, mode bits included, not just the sizes. The
        // larger spec, mode and size, is used for both dimensions.
        val squareSize = max(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(squareSize, squareSize)
    }
}
