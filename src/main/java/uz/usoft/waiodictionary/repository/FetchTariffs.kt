/*
 * Returns the raw Retrofit response of the API's tariffs list.
 */
package uz.usoft.waiodictionary.repository

import retrofit2.Response
import uz.usoft.waiodictionary.models.TariffsList

internal suspend fun MainRepository.fetchTariffs(): Response<TariffsList> = api.getTariffs()
