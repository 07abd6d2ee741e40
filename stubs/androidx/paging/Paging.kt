// Stand-in for the parts of AndroidX Paging 3 (androidx.paging, not served by the registries this
// project uses) that the sticker search calls: written from GiphyStickerFragment. A Pager loads the
// first page of its source into one PagingData.
package androidx.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PagingConfig(val pageSize: Int, val enablePlaceholders: Boolean = true)

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
}

class CombinedLoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

class PagingData<T>(val items: List<T>)

abstract class PagingSource<Key : Any, Value : Any> {
    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) : LoadResult<Key, Value>()
        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>
}

class Pager<Key : Any, Value : Any>(val config: PagingConfig, val pagingSourceFactory: () -> PagingSource<Key, Value>) {
    val flow: Flow<PagingData<Value>> = flow {
        // Asks for pageSize items, not the library's initialLoadSize (three pages by default); an
        // Error gives empty data, not a LoadState.Error.
        when (val result = pagingSourceFactory().load(PagingSource.LoadParams(null, config.pageSize))) {
            is PagingSource.LoadResult.Page -> emit(PagingData(result.data))
            is PagingSource.LoadResult.Error -> emit(PagingData(emptyList()))
        }
    }
}
