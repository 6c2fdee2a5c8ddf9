/*
 * Calls api.subscribeGet without arguments and returns its result unchanged.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.subscribeGetRequest() = api.subscribeGet()
