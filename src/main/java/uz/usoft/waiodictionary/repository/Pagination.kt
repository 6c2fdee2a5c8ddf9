/*
 * Loads one catalog's entries page by page for the Paging library, starting at page 1 and linking
 * neighbours through prevKey and nextKey; IO and HTTP failures become LoadResult.Error.
 */
package uz.usoft.waiodictionary.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import retrofit2.HttpException
import uz.usoft.waiodictionary.api.WaioApi
import uz.usoft.waiodictionary.models.Data

private const val STARTING_PAGE_INDEX = 1

class Pagination(private val api: WaioApi, val catalog: String) : PagingSource<Int, Data>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Data> {
        val pageNumber = params.key ?: STARTING_PAGE_INDEX
        return try {
            val response = api.getCatalogueInside(catalog, pageNumber)
            val responseData = response.data
            // Page 1 has no prevKey; nextKey is null once last_page equals current_page, e.g. page
            // 3 of 3.
            LoadResult.Page(
                data = responseData, prevKey = if(pageNumber == STARTING_PAGE_INDEX) null else pageNumber - 1,
                nextKey = if (response.last_page != response.current_page) pageNumber + 1 else null
            )
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    /**
     * Null makes refreshes restart at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Data>): Int? = null
}
