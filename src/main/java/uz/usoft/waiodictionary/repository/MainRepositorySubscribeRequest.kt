/*
 * Passes the given id to api.subscribe and returns its result.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.subscribeRequest(id: Int) = api.subscribe(id)
