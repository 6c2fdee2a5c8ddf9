/*
 * Forwards the id to the API's freeTrial and returns the Retrofit response.
 */
package uz.usoft.waiodictionary.repository

import retrofit2.Response
import uz.usoft.waiodictionary.models.login.Free

suspend fun MainRepository.freeTrial(id: Int): Response<Free> {
    return api.freeTrial(id)
}
