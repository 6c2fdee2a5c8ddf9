/*
 * Fetches one page of a catalogue view; the caller must check the Retrofit response for success.
 */
package uz.usoft.waiodictionary.repository

import retrofit2.Response
import uz.usoft.waiodictionary.models.catalogue.CatalogueView

suspend fun MainRepository.getCatalogueView(catalogue: String, page: Int): Response<CatalogueView> {
    return api.getCatalogueView(catalogue, page)
}
