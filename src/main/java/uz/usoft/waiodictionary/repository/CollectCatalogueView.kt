/*
 * Turns a catalogue name and page number into a CatalogueView and emits it to the collecting flow,
 * reading first from the local DAO timeline tables. Every call emits Resource.Loading first, then
 * at most one more value, chosen by the catalogue string. For "thesaurus" and "differences", a
 * missing local row leads to the remote API when the network is available, and to an empty
 * successful view when it is not. The other branches build their view only from the local row.
 */
package uz.usoft.waiodictionary.repository

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import uz.usoft.waiodictionary.models.catalogue.CatalagueCat
import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.network.utils.isNetworkAvailable
import uz.usoft.waiodictionary.network.utils.safeApiCall

/**
 * Each DAO lookup gets the page number as a string, so page 3 queries the key "3". A catalogue
 * string that matches no branch leaves the flow with only the Loading emission.
 */
internal suspend fun FlowCollector<Resource<CatalogueView>>.collectCatalogueView(
    repository: MainRepository,
    catalogue: String,
    page: Int,
) {
    emit(Resource.Loading)
    when (catalogue) {
        "grammar" -> {
            Log.i("asdkjhvsdv", ":$page")
            val grammar = repository.dao.getTimeLineGrammar(page.toString())
            val catalagueCatList = ArrayList<CatalagueCat>()
            // If the row is null or its g_id is null, the list stays empty. The view still
            // succeeds, with word "" and no grammar entries, and no network request is made.
            if (grammar?.g_id != null) {
                catalagueCatList.add(CatalagueCat(id = grammar.g_id, body = grammar.g_body.toString()))
            }
            // Only the list field for this catalogue is filled. The two leading arguments are
            // fixed at 0 and "" in every branch.
            val catalogueView = CatalogueView(
                0, "", word = grammar?.word ?: "", grammars = catalagueCatList, status = true, error = 0
            )
            Log.i("asdjbvsdv", ":$catalogueView")
            emit(Resource.Success(catalogueView))
        }
        "thesaurus" -> {
            val thesaurus = repository.dao.getTimeLineThesaurus(page.toString())
            if (thesaurus != null) {
                val catalagueCatList = ArrayList<CatalagueCat>()
                catalagueCatList.add(CatalagueCat(id = thesaurus.t_id, body = thesaurus.t_body.toString()))
                val catalogueView = CatalogueView(
                    0, "", word = thesaurus.word, thesauruses = catalagueCatList, status = true, error = 0
                )
                emit(Resource.Success(catalogueView))
            } else if (!isNetworkAvailable(repository.context)) {
                val catalogueView = CatalogueView(0, "", status = true, error = 0)
                emit(Resource.Success(catalogueView))
            } else {
                // This runs only when the local row is missing and the network is available.
                // Whatever safeApiCall returns for the remote catalogue view is emitted unchanged.
                emit(safeApiCall { repository.api.getCatalogueView(catalogue, page) })
            }
        }
        "collocation" -> {
            val collocation = repository.dao.getTimeLineCollocation(page.toString())
            val catalagueCatList = ArrayList<CatalagueCat>()
            catalagueCatList.add(CatalagueCat(id = collocation.c_id, body = collocation.c_body.toString()))
            val catalogueView = CatalogueView(
                0, "", word = collocation.word, collocations = catalagueCatList, status = true, error = 0
            )
            emit(Resource.Success(catalogueView))
        }
        "metaphoras" -> {
            val metaphoras = repository.dao.getTimeLineMetaphor(page.toString())
            val catalagueCatList = ArrayList<CatalagueCat>()
            catalagueCatList.add(CatalagueCat(id = metaphoras.m_id, body = metaphoras.m_body.toString()))
            val catalogueView = CatalogueView(
                0, "", word = metaphoras.word, metaphors = catalagueCatList, status = true, error = 0
            )
            emit(Resource.Success(catalogueView))
        }
        "culture" -> {
            val culture = repository.dao.getTimeLineCulture(page.toString())
            val catalagueCatList = ArrayList<CatalagueCat>()
            catalagueCatList.add(CatalagueCat(id = culture.c_id, body = culture.c_body.toString()))
            val catalogueView = CatalogueView(
                0, "", word = culture.word, cultures = catalagueCatList, status = true, error = 0
            )
            emit(Resource.Success(catalogueView))
        }
        "differences" -> {
            val differences = repository.dao.getTimeLineDifference(page.toString())
            val catalagueCatList = ArrayList<CatalagueCat>()
            // Unlike the thesaurus branch, the row counts as missing when d_id is null. The word
            // comes from d_word, or "" when that is null.
            if (differences?.d_id != null) {
                catalagueCatList.add(CatalagueCat(id = differences.d_id, body = differences.d_body.toString()))
                val catalogueView = CatalogueView(
                    0, "", word = differences.d_word ?: "", difference = catalagueCatList, status = true, error = 0
                )
                emit(Resource.Success(catalogueView))
            } else if (!isNetworkAvailable(repository.context)) {
                val catalogueView = CatalogueView(0, "", status = true, error = 0)
                emit(Resource.Success(catalogueView))
            } else {
                emit(safeApiCall { repository.api.getCatalogueView(catalogue, page) })
            }
        }
    }
}
