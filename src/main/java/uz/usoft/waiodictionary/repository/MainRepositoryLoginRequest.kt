/*
 * Forwards the phone number to api.login and returns its result.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.loginRequest(phone: String) = api.login(phone)
