/*
 * Calls api.subscribeCheck without arguments and returns its result unchanged.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.subscribeCheckRequest() = api.subscribeCheck()
