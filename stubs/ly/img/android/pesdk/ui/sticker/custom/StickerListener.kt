// Stand-in for the photo editor SDK's sticker listener (the SDK is not served): written from
// CustomStickersFragment: hears the sticker a custom sticker panel picks.
package ly.img.android.pesdk.ui.sticker.custom

import ly.img.android.pesdk.backend.decoder.ImageSource

interface StickerListener {
    fun onStickerSelected(stickerSource: ImageSource)
}
