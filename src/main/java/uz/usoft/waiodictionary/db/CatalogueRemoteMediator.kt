/*
 * Fills the data table one catalog at a time from the paged WaioApi catalogue endpoint, so that a
 * Room PagingSource over that category can page from the local cache. load picks a page number
 * from the load type and the catalog's stored remote key, then fetches that page and tags every
 * item with the catalog. In one transaction it clears the catalog on refresh, advances the key and
 * inserts the items. Prepend is never fetched. The end is reached when current_page equals
 * last_page.
 */
package uz.usoft.waiodictionary.db

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import uz.usoft.waiodictionary.api.WaioApi
import uz.usoft.waiodictionary.db.entity.RemoteKey
import uz.usoft.waiodictionary.models.Data

/**
 * Page numbers sent to the API start at 1.
 */
const val STARTING_PAGE_INDEX = 1

@ExperimentalPagingApi
class CatalogueRemoteMediator(
    private val api: WaioApi,
    private val appDatabase: AppDatabase,
    val catalog: String
) : RemoteMediator<Int, Data>() {

    private val catalogueDao = appDatabase.catalogueDao()
    private val remoteKeyDao = appDatabase.remoteKeyDao()

    /**
     * Asks for a refresh on start; load() fetches the first page for it, replacing this catalog's
     * cached rows.
     */
    override suspend fun initialize(): InitializeAction {
        return RemoteMediator.InitializeAction.LAUNCH_INITIAL_REFRESH
    }


    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Data>
    ): MediatorResult {
        return try {
            val loadKey = when (loadType) {
                // A refresh loads the first page; appends load the stored next page
                LoadType.REFRESH -> STARTING_PAGE_INDEX
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                    // With no stored key for this catalog yet, the first page is fetched.
                    val remoteKey = appDatabase.withTransaction {
                        remoteKeyDao.remoteKeysCatId(catalog)
                    }
                    // A stored row whose nextKey is null ends paging without a request.
                    if (remoteKey != null && remoteKey.nextKey == null)
                        return MediatorResult.Success(endOfPaginationReached = true)
                    remoteKey?.nextKey ?: STARTING_PAGE_INDEX
                }
            }

            val response = api.getCatalogueInside(catalog, loadKey)
            val posts = response.data
            // Tagging each item with the catalog lets pagingSource(categoryId) find these rows and
            // delete(catalog) clear them on the next refresh.
            posts.forEach { it.category = catalog }
            // For example, current_page 3 and last_page 3 end paging; current_page 2 and last_page
            // 5 do not.
            val endOfPaginationReached = response.current_page == response.last_page
            // An empty page writes nothing, so the stored key and cached rows stay as they were.
            if (posts.isNotEmpty()) {
                appDatabase.withTransaction {
                    if (loadType == LoadType.REFRESH) {
                        catalogueDao.delete(catalog)
                        remoteKeyDao.delete(catalog)
                    }
                    // With current_page 2 of 5 the next key is 3; on the last page, 5 of 5, the
                    // key stays 5.
                    val keys: RemoteKey = RemoteKey(
                        catalogueId = catalog,
                        nextKey = if (endOfPaginationReached) response.current_page else (response.current_page?.plus(1))
                    )
                    val remoteKeyCat = remoteKeyDao.remoteKeysCatId(id = catalog)
                    if (remoteKeyCat == null)
                        remoteKeyDao.insert(keys)
                    else {
                        // The key is written only if it does not go backwards: stored 4 and new 3
                        // keeps 4. After a refresh the old row was just deleted, so the null
                        // branch inserts it.
                        if (remoteKeyCat.nextKey!! <= keys.nextKey!!)
                            remoteKeyDao.insert(keys)
                    }
                    catalogueDao.insertAll(posts)
                }
            }
            MediatorResult.Success(endOfPaginationReached = endOfPaginationReached)
        } catch (e: Exception) {
            // Any exception from the API or the database comes back as MediatorResult.Error, and
            // Paging reports it as a load error.
            MediatorResult.Error(e)
        }
    }

}
