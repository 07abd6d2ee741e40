// Stand-in for the photo editor SDK's emoticon sticker pack (the SDK and its assets are not
// served): written from the app's image info screen, which lists its stickers as a category. The
// stand-in's pack has a few emoticons (placeholder images).
package ly.img.android.pesdk.assets.sticker.emoticons

import com.bellazo.android.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.utils.DataSourceArrayList

object StickerPackEmoticons {
    /** The emoticon stickers; the stand-in has no animated ones, so the flag changes nothing. */
    @JvmStatic
    fun getStickerList(withAnimated: Boolean): DataSourceArrayList<ImageStickerItem> = DataSourceArrayList<ImageStickerItem>().apply {
        add(ImageStickerItem("imgly_sticker_emoticons_grin", R.string.imgly_sticker_name_emoticons_grin, ImageSource.create(R.drawable.imgly_sticker_emoticons_grin)))
        add(ImageStickerItem("imgly_sticker_emoticons_smile", R.string.imgly_sticker_name_emoticons_smile, ImageSource.create(R.drawable.imgly_sticker_emoticons_smile)))
        add(ImageStickerItem("imgly_sticker_emoticons_wink", R.string.imgly_sticker_name_emoticons_wink, ImageSource.create(R.drawable.imgly_sticker_emoticons_wink)))
        add(ImageStickerItem("imgly_sticker_emoticons_laugh", R.string.imgly_sticker_name_emoticons_laugh, ImageSource.create(R.drawable.imgly_sticker_emoticons_laugh)))
    }
}
