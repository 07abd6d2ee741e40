package ly.img.android.pesdk.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.applyTint
import ly.img.android.pesdk.backend.text_design.drawImageInFrame
import ly.img.android.pesdk.backend.text_design.drawTextInFrame
import ly.img.android.pesdk.backend.text_design.model.row.ElementSize
import ly.img.android.pesdk.backend.text_design.model.row.RowElement
import ly.img.android.pesdk.backend.text_design.model.row.RowAttributes
import ly.img.android.pesdk.backend.text_design.model.row.BaseTextRow
import ly.img.android.pesdk.backend.text_design.model.TextStyle
import ly.img.android.pesdk.backend.text_design.model.Words

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode

class TextDesignRowImage(
    /**
     * This Text will divide and distribute over the rows of the textDesign
     */
    words: Words,
    /**
     * The width of a row
     */
    width: Float,

    attributes: RowAttributes,

    /**
     * The image that should be drawn on the left side
     */
    var leftImage: ImageSource? = null,
    /**
     * The image that should be drawn on the right side
     */
    var rightImage: ImageSource? = null,
    /**
     * The position of the image if right is `null`
     */
    var imagePosition: ImagePosition = ImagePosition.left
) : BaseTextRow(words, width, attributes) {

    /**
     * Creates and aligning the Drawing elements.
     */
    override fun createElements(): MutableList<RowElement> {
        // The base row's elements come first, so draw() can read the text at index 0 and the first
        // image at index 1.
        val elements = super.createElements()

        val position = MultiRect.obtain()
        position.setTop(frame.top)
        position.setLeft(frame.left)
        // Use computed size as size for the icons
        position.setRight(position.left + computeImageSize().width)
        // The image element starts at the row's top-left corner and takes the size computed from
        // the first word and the row width.
        position.setBottom(position.top + computeImageSize().height)

        // If there is no rightImage then we want to offset the left image to the right side
        if (rightImage == null && imagePosition == ImagePosition.right) {
            // With one image and no right image, getTextFrame() does not narrow the text frame, so
            // the image moves past the full text width.
            position.setLeft(position.left + getTextFrame().width())
        }

        // Create image element
        elements.add(
            RowElement(
                "stickerClock",
                position,
                attributes.defaultStyle
            )
        )

        // If there is rightImage then we also want to compute the right position offset
        if (rightImage != null) {
            val secondPosition = elements.firstOrNull()
                ?: return elements
            val secondPositionFor = MultiRect.obtain(position)
            // The first element is the text element. For example, a text width of 300 and an image
            // width of 50 give a shift of 250.
            val offset = secondPosition.frame.width() - secondPositionFor.width()
            secondPositionFor.offset(offset, 0f)

            // Create second image element
            elements.add(
                RowElement(
                    "stickerClock",
                    secondPositionFor,
                    attributes.defaultStyle
                )
            )
        }


        return elements
    }

    /**
     * Computes the available space for the text
     */
    override fun getTextFrame(): MultiRect {
        // Works on a pooled copy, so the base row's text frame is left unchanged.
        val textFrame = MultiRect.obtain(super.getTextFrame())
        val computedImageSize = computeImageSize()


        if (rightImage == null) {
            // If only the left side has an image - the whole text is on the right
            if (imagePosition == ImagePosition.left) {
                textFrame.setLeft(textFrame.left + computedImageSize.width)
            }
        } else {
            // If there is a right image - shrink the text on both sides
            textFrame.setLeft(textFrame.left + computedImageSize.width)
            textFrame.setRight(textFrame.right - computedImageSize.width)
        }
        return textFrame
    }

    override fun draw(canvas: Canvas) {
        // Requires at least two elements: the text at index 0 and the first image at index 1.
        // Fewer elements throw an IndexOutOfBoundsException.
        val text = elements[0]
        val image = elements[1]

        // Copy and track some states
        canvas.save()
        val drawingText = text.text
        val textStyle = TextStyle(text.style)
        val textPaint: TextPaint = TextPaint().apply {
            typeface = textStyle.typeface
            isAntiAlias = true
            isFilterBitmap = true
            textAlign = Paint.Align.LEFT
            textAlign = attributes.alignment
            // The text is laid out at the 1000 reference size that computeTextRect() receives, and
            // is then fitted into the element frame.
            textSize = 1000f
            color = attributes.color
        }

        // Draw  the text elements
        drawTextInFrame(
            canvas,
            drawingText,
            textPaint,
            computeTextRect(text, 1000f),
            true
        )

        // Restore original canvas
        canvas.restore()

        // We use the Image DrawUtil for drawing
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        // Both icons are tinted with the row color, so they match the text.
        applyTint(paint, attributes.color)

        // Draw the icons
        leftImage?.let {
            // Work with a temporary copy of the element position of the left side
            val tmpItemPosition = MultiRect.obtain(image.frame)
            // and draw the image at the provided position
            canvas.drawImageInFrame(it, tmpItemPosition, paint, ImageDrawMode.FIT)
            // remember to return cloned object
            tmpItemPosition.recycle()
        }

        if (elements.size > 2) {
            val rightImageElement = elements[2]
            // This moves the stored frame of element 2 itself, not a copy. Every draw puts it
            // again at the text element's right edge.
            rightImageElement.frame.offsetTo(elements[0].frame.right, rightImageElement.frame.top)

            // Work with a temporary copy of the element position of the right side
            rightImage?.let {
                val tmpItemPosition = MultiRect.obtain(rightImageElement.frame)
                // and draw the image at the provided position
                canvas.drawImageInFrame(
                    it,
                    tmpItemPosition,
                    paint,
                    ImageDrawMode.FIT
                )
                // remember to return cloned object
                tmpItemPosition.recycle()
            }
        }
    }

    /**
     * Computes the maximum width of a icons.
     */
    fun computeImageSize(): ElementSize {
        // Only the left image's size is used. A right image is drawn in a slot of the same
        // computed size.
        val imageSize = leftImage?.size ?: ImageSize.ZERO

        // Guard clause if we have no text
        words.takeWords(1).firstOrNull()?.let { text ->
            val textStyle = TextStyle(attributes.defaultStyle)
            // The first word measured at the reference size supplies the text's aspect ratio.
            val textFrame = textStyle.measureText(text, 1000f)

            val positionCount = if (rightImage != null) 2 else 1

            // Both image slots and the text are scaled to one common height h, and their widths
            // fill the row width W. Solving n*iw*h/ih + tw*h/th = W gives h = W*ih*th / (n*iw*th +
            // ih*tw).
            val imageRatio = imageSize.width * positionCount.toFloat() * textFrame.height() +
                    imageSize.height * textFrame.width()

            val marginWidthMultiplier = positionCount.toFloat() * imageSize.width * textFrame.height()
            val marginHeightMultiplier = imageSize.height * textFrame.height()

            // This is the total width of all image slots at height h. For example, a 100x100
            // image, text measuring 400x100, n = 1 and W = 500 give a width of 100, a height of
            // 100, and 400 left for the text.
            val factorMarginWidth = marginWidthMultiplier * frame.width() / imageRatio
            val factorMarginHeight = marginHeightMultiplier * frame.width() / imageRatio

            val marginSize =
                floatArrayOf(
                    factorMarginWidth, factorMarginHeight,
                    frame.width() - factorMarginWidth,
                    factorMarginHeight
                )

            // The total image width is split evenly between the one or two image slots.
            return ElementSize(marginSize[0] / positionCount.toFloat(), marginSize[1])
        }

        // With no words, the image keeps its raw size.
        return ElementSize(imageSize)
    }


    /**
     * The selection defines the side of the image if only one is present.
     */
    enum class ImagePosition {
        /**
         * Aligns the image to the left
         */
        left,
        /**
         * Aligns the image to the right
         */
        right,
    }
}
