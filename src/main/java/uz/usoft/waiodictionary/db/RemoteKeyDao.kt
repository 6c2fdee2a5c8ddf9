/*
 * Keeps the paging position per catalog in remote_keys, keyed by category_id.
 * CatalogueRemoteMediator reads it to pick the next page, replaces it after each stored page and
 * deletes it on refresh.
 */
package uz.usoft.waiodictionary.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uz.usoft.waiodictionary.db.entity.RemoteKey

@Dao
interface RemoteKeyDao {

    /**
     * A row that conflicts on a key replaces the stored row, so a catalog's key can be rewritten
     * in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(remoteKey: RemoteKey)

    @Query("SELECT * FROM remote_keys WHERE category_id = :id")
    suspend fun remoteKeysCatId(id: String): RemoteKey?

    @Query("DELETE FROM remote_keys WHERE category_id = :categoryId")
    suspend fun delete(categoryId: String)

    @Query("SELECT * FROM remote_keys")
    suspend fun remoteKeysAll(): List<RemoteKey>
}
