/*
 * Reads and writes the data table of catalogue items, grouped by their category column. It offers
 * paged sources by category, alone or filtered with LIKE on key, value or is_word, plus a lookup
 * by image_id, deletes and a replacing bulk insert. CatalogueRemoteMediator fills the table
 * through delete and insertAll.
 */
package uz.usoft.waiodictionary.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uz.usoft.waiodictionary.models.Data

@Dao
interface CatalogueDao{

    companion object {
        /**
         * Rows come in id order; update_at DESC only orders rows that share an id.
         */
        private const val QUERY_POSTS_BY_CATEGORY = "SELECT * FROM data WHERE category = :categoryId ORDER BY id ASC, update_at DESC"
        /**
         * Callers supply any % or _ wildcards in title; a bare word matches only a whole key,
         * case-insensitively for ASCII under SQLite's LIKE.
         */
        private const val QUERY_POSTS_BY_TITLE      = "SELECT * FROM data WHERE category = :categoryId AND key LIKE :title"
        private const val QUERY_POSTS_BY_WORD       = "SELECT * FROM data WHERE category = :categoryId AND value LIKE :query"
        private const val QUERY_POSTS_BY_ISWORD     = "SELECT * FROM data WHERE category = :categoryId AND is_word LIKE :query"
    }

    @Query(QUERY_POSTS_BY_CATEGORY)
    fun pagingSource(categoryId: String): PagingSource<Int, Data>

    @Query(QUERY_POSTS_BY_TITLE)
    fun pagingSourceTitle(categoryId: String, title: String): PagingSource<Int, Data>

    @Query(QUERY_POSTS_BY_WORD)
    fun pagingSourceWord(categoryId: String, query: String): PagingSource<Int, Data>

    @Query(QUERY_POSTS_BY_ISWORD)
    fun pagingSourceIsWorden(categoryId: String, query: String): PagingSource<Int, Data>

    @Query("SELECT * FROM data WHERE image_id LIKE :imageId")
    suspend fun get(imageId: Int): Data

    @Query("DELETE FROM data")
    suspend fun clearAll()

    @Query("DELETE FROM data WHERE category = :category")
    suspend fun delete(category: String)

    /**
     * A row that conflicts on a key replaces the stored one instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(users: List<Data>)
}
