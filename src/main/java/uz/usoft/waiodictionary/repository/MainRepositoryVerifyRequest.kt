/*
 * Passes phone, code and phoneId in order to api.verify.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.verifyRequest(phone: String, code: String, phoneId: String) =
    api.verify(phone, code, phoneId)
