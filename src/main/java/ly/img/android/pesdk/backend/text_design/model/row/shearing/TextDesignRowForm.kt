package ly.img.android.pesdk.backend.text_design.model.row.shearing

import android.graphics.Canvas
import android.graphics.Paint

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.row.RowElement
import ly.img.android.pesdk.backend.text_design.model.row.RowAttributes
import ly.img.android.pesdk.backend.text_design.model.row.BaseRow
import ly.img.android.pesdk.backend.text_design.model.Words

/**
 * A row Drawing implementation to draw geometric figures.
 */
class TextDesignRowForm(
    /**
     * The width of a row
     */
    width: Float,
    /**
     * The line spacing between two rows
     */
    lineSpacing: Float,
    /**
     * The outline width
     */
    outlineWidth: Float,
    /**
     * The Shape that is drawn by this Drawing
     */
    var formType: FormType
) : BaseRow(Words(), width, RowAttributes.DEFAULT) {

    /**
     * The fillPaint for the [draw] method
     */
    val fillPaint by lazy {
        // The paint is built once, on first use. Later changes to attributes.color do not reach
        // it.
        val fillPaint = Paint()
        fillPaint.isFilterBitmap = true
        fillPaint.isAntiAlias = true

        fillPaint.color = attributes.color
        fillPaint.style = Paint.Style.FILL
        fillPaint
    }

    init {
        spacing.lineSpacing = lineSpacing
        this.outlineWidth = outlineWidth
    }

    /**
     * Creates and aligning the Drawing elements.
     */
    override fun createElements(): MutableList<RowElement> {

        // Create element to text line
        return mutableListOf(
            RowElement(
                "",
                getTextFrame(),
                attributes.defaultStyle
            )
        )
    }

    override fun draw(canvas: Canvas) {
        // Calculate the appropriate form
        when (formType) {
            // The whole row frame is filled.
            FormType.rect -> {
                canvas.drawRect(frame, fillPaint)
            }
            FormType.doubleRect,
            FormType.doubleRectFirstPunctuated,
            FormType.doubleRectSecondPunctuated -> {
                // Works with ratio of 1:2
                // So first do a division by 3
                val partialHeight = frame.height() / 3

                // Then prepare the rect where we put the two parts in
                val firstRectPart = MultiRect.obtain()
                firstRectPart.setTop(frame.top)
                firstRectPart.setLeft(frame.left)
                firstRectPart.setRight(firstRectPart.left + frame.width())
                firstRectPart.setBottom(firstRectPart.top + partialHeight)

                val secondRectPart = MultiRect.obtain()
                // The frame is split into three equal bands: the first part, a gap, then the
                // second part. For example, a height of 90 gives parts at 0–30 and 60–90.
                secondRectPart.setTop(frame.top + 2 * partialHeight)
                secondRectPart.setLeft(frame.left)
                secondRectPart.setRight(secondRectPart.left + frame.width())
                secondRectPart.setBottom(secondRectPart.top + partialHeight)

                // Draw the shapes based on the FormType
                when (formType) {
                    FormType.doubleRect -> {
                        // Simply draw two rect
                        canvas.drawRect(firstRectPart, fillPaint)
                        canvas.drawRect(secondRectPart, fillPaint)
                    }
                    FormType.doubleRectFirstPunctuated -> {
                        // At first the rect with the dots
                        drawDots(firstRectPart, canvas)

                        // then the non dotted rect
                        canvas.drawRect(secondRectPart, fillPaint)
                    }
                    FormType.doubleRectSecondPunctuated -> {
                        // At first the non dotted rect
                        canvas.drawRect(firstRectPart, fillPaint)

                        // then the rect with the dots
                        drawDots(secondRectPart, canvas)
                    }
                    // The else can never happened cause of the outer when
                    else -> throw RuntimeException()
                }

                // Return the cloned rects
                firstRectPart.recycle()
                // The pooled rects go back to the pool only after both parts are drawn.
                secondRectPart.recycle()
            }
            FormType.longLine -> {
                // This simply draw a line
                val rect = MultiRect.obtain()
                rect.setTop(frame.top)
                rect.setLeft(frame.left)
                rect.setRight(rect.left + frame.width())
                // The bar covers the top half of the frame. A corner radius of half the bar height
                // gives fully round ends.
                rect.setBottom(rect.top + frame.height() / 2f)

                // The corner radius is equal to the half of the canvas height ==> circlical
                canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, fillPaint)

                // Return the cloned object
                rect.recycle()
            }
            FormType.longAndShortLine -> {
                // In this case we like to compute a little bit longer

                // We want to compute first a partial height to divide the whole frame
                val partialHeight = frame.height() / 5f
                // The short line is 0.75 of the thickness of the long line.
                val longPartialHeight = partialHeight * 0.75f

                // Define the long line rect ==> starting with a little space at the top
                val rect = MultiRect.obtain()
                // For a frame height of 100, the long line spans 20–40 and full width. The short
                // line spans 85–100, with half the width and centered.
                rect.setTop(frame.top + partialHeight)
                rect.setLeft(frame.left)
                rect.setRight(rect.left + frame.width())
                rect.setBottom(rect.top + partialHeight)

                // Define the small line rect ==> shredded at half. The short line is centered
                val secondRect = MultiRect.obtain()
                secondRect.setTop(frame.bottom - longPartialHeight)
                secondRect.setLeft(frame.centerX() - frame.width() / 4f)
                secondRect.setRight(frame.centerX() + frame.width() / 4f)
                secondRect.setBottom(secondRect.top + longPartialHeight)

                // same drawing as in #longLine
                canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, fillPaint)
                canvas.drawRoundRect(
                    secondRect,
                    secondRect.height() / 2f,
                    secondRect.height() / 2f,
                    fillPaint
                )

                // and being sure to return the objects
                rect.recycle()
                secondRect.recycle()
            }
        }
    }

    /**
     * Method to draw the circles in the specific [Canvas] and bounds.
     */
    fun drawDots(rect: MultiRect, canvas: Canvas) {
        // The dot radius is half the rect height, so each dot fills the rect's height.
        val pointPadding = rect.height() / 2
        var from = rect.left + pointPadding
        val end = rect.right - pointPadding
        val top = rect.centerY()
        // Dots stay inside the rect because centers stop before right minus the radius. For
        // example, height 10 and width 100 place centers at 5, 25, 45, 65 and 85.
        while (from < end) {
            canvas.drawCircle(
                from.toFloat(),
                top.toFloat(),
                pointPadding.toFloat(),
                fillPaint
            )
            // The step is two diameters, so the gap between dots is one dot wide.
            from += 4 * pointPadding
        }

    }

    /**
     * The Shape that is drawn by this Drawing
     */
    enum class FormType() {
        /**
         * Draw a rect in the drawable Frame.
         */
        rect(),
        /**
         * Draw two rects in the drawable Frame, each a third of its height, separated by a gap.
         */
        doubleRect(),
        /**
         * Draw two rects in the drawable Frame, each a third of its height, and adding
         * dots to the first rect.
         */
        doubleRectFirstPunctuated(),
        /**
         * Draw two rects in the drawable Frame, each a third of its height, and adding
         * dots to the second rect.
         */
        doubleRectSecondPunctuated(),
        /**
         * Draw a line in the drawable Frame which is half as high as the frame it self.
         */
        longLine(),
        /**
         * Draw a large line and a short line in the frame. The short line is
         * placed under the large line.
         */
        longAndShortLine(),
    }
}
