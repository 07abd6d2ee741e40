/*
 * Shows a grid of Giphy stickers that loads trending results while the search field is blank and
 * search results otherwise, feeding each paged stream into one shared adapter. The search text is
 * stored in GiphySettings.text, so a later view creation restores the last query. onViewCreated
 * reads the API key, rating, language and grid shape from the state model, then builds the grid
 * and registers a text watcher. It also registers a load-state observer and a retry button. Its
 * final setText fires the watcher, and that starts the first load.
 */
package ly.img.android.pesdk.giphy.feed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment
import com.bellazo.android.R
import ly.img.android.pesdk.giphy.paging.GiphySearchSource
import ly.img.android.pesdk.giphy.paging.GiphyStickerAdapter
import ly.img.android.pesdk.giphy.paging.GiphyTrendingSource
import ly.img.android.pesdk.giphy.api.GiphyApi

/**
 * Fragment that lets the user search and pick Giphy stickers.
 */
class GiphyStickerFragment : CustomStickersFragment() {

    /**
     * Assigned in onViewCreated before any load starts, so startPagedLoad and the watcher must not
     * run earlier.
     */
    lateinit var adapter: GiphyStickerAdapter

    /**
     * Returns the search query stored in the Giphy settings.
     *
     * @return the stored search query string
     */
    private fun getDefaultQuery(): String {
        // Casts the host to ImgLyActivity; a different host activity makes this throw
        // ClassCastException.
        val stateHandler = (activity as ImgLyActivity).stateHandler
        val settings = stateHandler.get(GiphySettings::class)
        return settings.text
    }

    /**
     * Builds a pager of 20-item pages without placeholders, and its factory creates a fresh
     * trending source on each refresh. The load is tied to the fragment's lifecycle scope, so it
     * stops when that scope ends.
     */
    private fun startPagedLoad(apiKey: String, rating: String?, lang: String?) {
        lifecycleScope.launch {
            val pager = Pager(
                    config = PagingConfig(pageSize = 20, enablePlaceholders = false),
                    pagingSourceFactory = {
                        GiphyTrendingSource(GiphyApi.create(), apiKey, rating, lang)
                    })

            // collectLatest cancels an unfinished submitData when the pager emits new paging data.
            pager.flow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    /**
     * Applies a custom search query to the state.
     *
     * @param searchQuery the search query string to apply
     */
    private fun setSearchQuery(searchQuery: String) {
        val stateHandler = (activity as ImgLyActivity).stateHandler
        val settings = stateHandler.get(GiphySettings::class)
        settings.text = searchQuery
    }

    /**
     * Clears the stored query whenever the stickers change.
     */
    override fun onStickersChanged() {
        // clear search query
        setSearchQuery("")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.imgly_giphy_stickers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // collect all ui views
        val grid = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        val errorLayout = view.findViewById<LinearLayout>(R.id.error_layout)!!
        val button = view.findViewById<Button>(R.id.retry_button)!!
        val emptyLayout = view.findViewById<LinearLayout>(R.id.empty_layout)!!
        val searchInfo = view.findViewById<TextView>(R.id.info_text)!!

        // get values from state model
        val stateHandler = try {
            StateHandler.getInstance(activity)
        } catch (e: StateHandler.StateHandlerNotFoundException) {
            null
        }
        val giphySettings = stateHandler?.getStateModel(GiphySettings::class.java)

        val apiKey = giphySettings?.apiKey.orEmpty()
        val rating = giphySettings?.rating
        val lang = giphySettings?.language
        // Without settings the grid uses square cells (ratio 1) and five columns.
        val cellRatio = giphySettings?.readInternalGridCellRatio ?: 1f
        val spanCount = giphySettings?.readInternalGridColumnCount ?: 5

        // setup adapter and grid layout
        adapter = GiphyStickerAdapter(stickerListener, cellRatio)
        grid.layoutManager = GridLayoutManager(context, spanCount)
        grid.adapter = adapter

        // With no key the grid and adapter exist, but no watcher or load is set up, so the grid
        // stays empty.
        if (apiKey.isEmpty()) {
            Toast.makeText(context, resources.getString(R.string.imgly_giphy_missing_api_key),
                    Toast.LENGTH_LONG).show()
            return
        }

        // callback when text in the search field changes
        val input = view.findViewById<EditText>(R.id.search_input)!!
        var job: Job? = null

        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) {
                // Whitespace-only text such as "  " counts as empty and reloads trending at once
                // without delay.
                if (input.toString().trim().isEmpty()) {
                    // reset grid to popular (trending) if input text is empty
                    startPagedLoad(apiKey, rating, lang)
                    setSearchQuery("")
                    job?.cancel()
                } else {
                    // Cancelling the pending job debounces typing: keys "c", "ca", "cat" typed 100
                    // ms apart leave only the "cat" search running. The stored query is updated at
                    // once, untrimmed.
                    job?.cancel()
                    // Copies the text because the Editable keeps changing after this callback
                    // returns.
                    val inputSnapshot = input.toString()

                    setSearchQuery(inputSnapshot)

                    job = lifecycleScope.launch {
                        // add some artificial delay to prevent quick successive calls
                        delay(500)
                        val pager = Pager(
                                config = PagingConfig(pageSize = 20, enablePlaceholders = false),
                                pagingSourceFactory = {
                                    GiphySearchSource(GiphyApi.create(), inputSnapshot, apiKey, rating, lang)
                                })

                        pager.flow.collectLatest {
                            adapter.submitData(it)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // callback when loading state of the adapter changes
        lifecycleScope.launch {
            // The empty message shows only when the refresh finished, the end of paging was
            // reached and the adapter holds no items.
            adapter.loadStateFlow.collectLatest { loadState ->
                // show message if there are no search results
                emptyLayout.visibility = if (loadState.refresh is LoadState.NotLoading
                                && loadState.refresh.endOfPaginationReached
                                && adapter.itemCount < 1) View.VISIBLE else View.GONE

                // Fills the info text with the field's current text, which may differ from the
                // query already loaded.
                searchInfo.text = resources.getString(R.string.imgly_giphy_search_info, input.text.toString())

                // show error if something went wrong
                errorLayout.visibility = if (loadState.append is LoadState.Error
                                || loadState.refresh is LoadState.Error) View.VISIBLE else View.GONE
            }
        }

        // retry on error button press
        button.setOnClickListener {
            // Asks the adapter to rerun the failed loads of its current paging source.
            adapter.retry()
        }
        // Runs after the watcher is registered so the resulting afterTextChanged starts the first
        // load. A stored query gives a debounced search, and an empty one gives trending.
        input.setText(getDefaultQuery())

    }

    companion object
}
