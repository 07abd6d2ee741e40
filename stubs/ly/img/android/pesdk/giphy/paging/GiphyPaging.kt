// Stand-ins for the photo editor SDK's sticker search paging (the SDK is not served): written from
// GiphyStickerFragment: the trending and search sources of GiphyApi and the grid's adapter.
package ly.img.android.pesdk.giphy.paging

import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ly.img.android.pesdk.giphy.api.GiphyApi
import ly.img.android.pesdk.ui.sticker.custom.StickerListener

class GiphyTrendingSource(private val api: GiphyApi, private val apiKey: String, private val rating: String?, private val lang: String?) :
    PagingSource<Int, GiphyApi.Sticker>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GiphyApi.Sticker> {
        val offset = params.key ?: 0
        val page = api.trending(apiKey, rating, lang, offset, params.loadSize)
        return LoadResult.Page(page, null, if (page.isEmpty()) null else offset + page.size)
    }
}

class GiphySearchSource(private val api: GiphyApi, private val query: String, private val apiKey: String, private val rating: String?, private val lang: String?) :
    PagingSource<Int, GiphyApi.Sticker>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GiphyApi.Sticker> {
        val offset = params.key ?: 0
        val page = api.search(query, apiKey, rating, lang, offset, params.loadSize)
        return LoadResult.Page(page, null, if (page.isEmpty()) null else offset + page.size)
    }
}

class GiphyStickerAdapter(private val listener: StickerListener, private val cellRatio: Float) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<GiphyApi.Sticker> = emptyList()
    private val states = MutableStateFlow(CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(true)))
    val loadStateFlow: Flow<CombinedLoadStates> = states

    suspend fun submitData(data: PagingData<GiphyApi.Sticker>) {
        items = data.items
        notifyDataSetChanged()
        states.value = CombinedLoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))
    }

    /**
     * Does nothing in this stub, unlike a paging adapter's retry, which reloads the pages that
     * failed.
     */
    fun retry() {}

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ImageView(parent.context)) {}

    /**
     * Binds nothing in this stub, so each cell stays an empty ImageView and the listener is never
     * called, where the SDK's adapter shows the sticker in the cell.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
