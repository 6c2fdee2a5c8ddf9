/*
 * Supplies Paging 3 with pages of Data from one of two WaioApi endpoints for a catalog, picked
 * once per instance by isSubSubSpeaking. load turns a page-number key into a request and the
 * response's page counters into neighbour keys.
 */
package uz.usoft.waiodictionary.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import retrofit2.HttpException
import uz.usoft.waiodictionary.api.WaioApi
import uz.usoft.waiodictionary.models.Data

private const val STARTING_PAGE_INDEX = 1

class SpeakingPagingSource(
    private val api: WaioApi,
    val catalog: String,
    val isSubSubSpeaking: Boolean = false
) : PagingSource<Int, Data>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Data> {
        // A null key marks the first load, so paging starts at page 1.
        val position = params.key ?: STARTING_PAGE_INDEX
        return try {
            // The flag is fixed at construction, so every page of one source comes from the same
            // endpoint.
            val response = if (isSubSubSpeaking) {
                api.getSubSpeakingSub(catalog, position)
            } else {
                api.getSpeakingSub(catalog, position)
            }
            val result = response.data

            // Page 1 gets no prevKey and later pages step back by one; nextKey is null once
            // current_page equals last_page, so page 3 of 3 ends the list.
            LoadResult.Page(
                data = result,
                prevKey = if (position == STARTING_PAGE_INDEX) null else position - 1,
                nextKey = if (response.last_page == response.current_page) null else position + 1
            )
        } catch (exception: IOException) {
            // Network and HTTP failures become LoadResult.Error, which the pager can surface for
            // retry instead of throwing.
            return LoadResult.Error(exception)
        } catch (exception: HttpException) {
            return LoadResult.Error(exception)
        }
    }

    /**
     * Returning null makes a refresh reload from page 1 rather than near the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<Int, Data>): Int? = null
}
