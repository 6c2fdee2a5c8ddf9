/*
 * Returns the raw Retrofit response of the API's speaking view for an id.
 */
package uz.usoft.waiodictionary.repository

import retrofit2.Response
import uz.usoft.waiodictionary.models.catalogue.CatalogueView

internal suspend fun MainRepository.fetchSpeakingView(id: Int): Response<CatalogueView> = api.getSpeakingView(id)
