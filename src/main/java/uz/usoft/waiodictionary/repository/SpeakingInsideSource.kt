/*
 * Builds a factory that creates a local paging source of catalogue rows, choosing the DAO query
 * from the search inputs. An empty search word lists the whole catalogue. Otherwise withTitle
 * takes priority over isWorden, and the plain word query is used when neither is set.
 */
package uz.usoft.waiodictionary.repository

import androidx.paging.PagingSource
import uz.usoft.waiodictionary.models.Data

internal fun speakingInsideSource(
    repository: MainRepository,
    searchedWord: String,
    catalogue: String,
    withTitle: Boolean,
    isWorden: Boolean,
): () -> PagingSource<Int, Data> = {
    if (searchedWord.isEmpty()) {
        repository.appDatabase.catalogueDao().pagingSource(catalogue)
    } else if (withTitle) {
        repository.appDatabase.catalogueDao().pagingSourceTitle(catalogue, searchedWord)
    } else if (isWorden) {
        repository.appDatabase.catalogueDao().pagingSourceIsWorden(catalogue, searchedWord)
    } else {
        repository.appDatabase.catalogueDao().pagingSourceWord(catalogue, searchedWord)
    }
}
