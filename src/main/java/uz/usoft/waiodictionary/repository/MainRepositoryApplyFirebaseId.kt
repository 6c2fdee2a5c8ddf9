/*
 * Passes the token straight to the API's applyFirebaseID and returns the raw Retrofit response.
 */
package uz.usoft.waiodictionary.repository

import retrofit2.Response
import uz.usoft.waiodictionary.models.FirebaseRequest

suspend fun MainRepository.applyFirebaseID(token: String): Response<FirebaseRequest> {
    return api.applyFirebaseID(token)
}
