/*
 * Chooses which of the catalogue DAO's four paging sources backs a list for one catalog, based on
 * the query and two flags.
 */
package uz.usoft.waiodictionary.repository

import androidx.paging.PagingSource
import uz.usoft.waiodictionary.models.Data

fun MainRepository.getCatalogInsideFromMediator(
    query: String,
    catalog: String,
    isTitle: Boolean,
    isWorden: Boolean
): PagingSource<Int, Data> {
    // An empty query ignores both flags; otherwise isTitle is checked first, so both flags true
    // uses the title query.
    return if (query.isEmpty()) appDatabase.catalogueDao().pagingSource(catalog)
    else if (isTitle) appDatabase.catalogueDao().pagingSourceTitle(catalog, query)
    else if (isWorden) appDatabase.catalogueDao().pagingSourceIsWorden(catalog, query)
    else appDatabase.catalogueDao().pagingSourceWord(catalog, query)
}
