package ly.img.android.pesdk.ui.sticker.custom

import androidx.fragment.app.Fragment

import ly.img.android.pesdk.ui.sticker.custom.StickerListener

import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * Helper class to provide a custom implementation of the sticker panel.
 */
abstract class CustomStickersFragment : Fragment() {

    /**
     * A no-op listener is the default, so selections are silently dropped until a real listener is
     * assigned.
     */
    var stickerListener: StickerListener = DefaultStickerListener()

    /**
     * This method is called whenever the stickers have changed.
     */
    open fun onStickersChanged() {}

    /**
     * This ignores every selected sticker.
     */
    internal class DefaultStickerListener : StickerListener {
        override fun onStickerSelected(stickerSource: ImageSource) {}
    }
}
