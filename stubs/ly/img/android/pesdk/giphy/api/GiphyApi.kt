// Stand-in for the sticker search service of the photo editor SDK (the SDK and the service are not
// served): written from GiphyStickerFragment. A plain stand-in: it finds no stickers.
package ly.img.android.pesdk.giphy.api

class GiphyApi private constructor() {
    class Sticker(val id: String, val url: String)

    fun trending(apiKey: String, rating: String?, lang: String?, offset: Int, limit: Int): List<Sticker> = emptyList()

    fun search(query: String, apiKey: String, rating: String?, lang: String?, offset: Int, limit: Int): List<Sticker> = emptyList()

    companion object {
        @JvmStatic
        fun create(): GiphyApi = GiphyApi()
    }
}
