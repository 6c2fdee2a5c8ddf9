/*
 * Feeds a Paging 3 list of speaking entries for one catalog from the network into a Room cache.
 * The pager calls load, which fetches a page from WaioApi and tags each row with the catalog. It
 * then stores the rows, along with a RemoteKey holding the next page number, in one transaction.
 * Refresh clears this catalog's rows and key before saving page 1, append reads the stored key to
 * pick its page, and prepend never fetches. The isSubSubSpeaking flag picks which of two endpoints
 * every request uses.
 */
package uz.usoft.waiodictionary.db

import android.util.Log
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import uz.usoft.waiodictionary.api.WaioApi
import uz.usoft.waiodictionary.db.entity.RemoteKey
import uz.usoft.waiodictionary.models.Data
import uz.usoft.waiodictionary.models.Paging

/**
 * Page number used by refresh and as the append fallback when no key is stored.
 */
const val START_PAGE_INDEX = 1

@ExperimentalPagingApi
class SpeakingRemoteMediator(
        private val api: WaioApi,
        private val appDatabase: AppDatabase,
        val catalog: String,
        val isSubSubSpeaking: Boolean = false
): RemoteMediator<Int, Data>() {

    private val catalogueDao = appDatabase.catalogueDao()
    private val remoteKeyDao = appDatabase.remoteKeyDao()

    /**
     * Forces a network refresh each time paging starts, even if cached rows exist.
     */
    override suspend fun initialize(): InitializeAction = InitializeAction.LAUNCH_INITIAL_REFRESH

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Data>
    ): MediatorResult {
        return try {
            val response: Paging = when (loadType) {
                // Fetches the first page, which replaces this catalog's cached rows below.
                LoadType.REFRESH -> {
                    if (isSubSubSpeaking) api.getSubSpeakingSub(catalog, START_PAGE_INDEX) else api.getSpeakingSub(catalog, START_PAGE_INDEX)
                }
                LoadType.PREPEND -> {
                    return MediatorResult.Success(true)
                }
                LoadType.APPEND -> {
                    var nextPage: Int = START_PAGE_INDEX
                    val remoteKey = appDatabase.withTransaction {
                        remoteKeyDao.remoteKeysCatId(catalog)
                    }

                    // A stored key with no next page means the catalog is fully loaded.
                    if (remoteKey != null && remoteKey.nextKey == null) {
                        return MediatorResult.Success(true)
                    }
                    // A missing key falls back to page 1.
                    nextPage = remoteKey?.nextKey ?: START_PAGE_INDEX

                    if (isSubSubSpeaking)
                        api.getSubSpeakingSub(catalog, nextPage)
                    else
                        api.getSpeakingSub(catalog, nextPage)
                }
            }
            response.data.forEach { it.category = catalog }
            // For example, page 5 of last_page 5 ends pagination, while page 3 of 5 does not.
            val endOfPagination = response.current_page == response.last_page
            // An empty page writes nothing and leaves cached rows and key untouched.
            response.data.let {
                if (it.isNotEmpty())
                    appDatabase.withTransaction {
                        if (loadType == LoadType.REFRESH) {
                            catalogueDao.delete(catalog)
                            remoteKeyDao.delete(catalog)
                        }
                        // Page 3 of 5 stores 4; the last page 5 of 5 stores 5 itself.
                        val lastKey = if (endOfPagination) response.current_page else response.current_page?.plus(1)

                        val nextRemoteKey = RemoteKey(catalog, lastKey)

                        // After a refresh delete this is null, so the fresh key is always
                        // inserted.
                        val keyDb = remoteKeyDao.remoteKeysCatId(catalog)

                        if (keyDb == null){
                            Log.i("lskjdbvsdv", "insert remote key 1")
                            remoteKeyDao.insert(
                                remoteKey = nextRemoteKey
                            )
                        }else {
                            // Keeps the stored key from moving to a lower page; a null nextKey on
                            // either side throws, and the catch turns that into an Error.
                            if (keyDb.nextKey!! <= nextRemoteKey.nextKey!!){
                                Log.i("lskjdbvsdv", "insert remote key 2")
                                remoteKeyDao.insert(
                                    remoteKey = nextRemoteKey
                                )
                            }
                        }
                        Log.i("lskjdbvsdv", "insert data")
                        catalogueDao.insertAll(it)
                    }
            }
            // Tells Paging whether further appends should be requested.
            MediatorResult.Success(endOfPagination)
        } catch (e: Exception) {
            Log.i("khdvdsv", ": " + e.message)
            // Network and database failures alike are reported as Error so Paging can surface or
            // retry them.
            MediatorResult.Error(e)
        }
    }
}
