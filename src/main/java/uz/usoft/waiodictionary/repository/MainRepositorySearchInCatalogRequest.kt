/*
 * Sends the given ResultBody to api.searchUz and returns its result.
 */
package uz.usoft.waiodictionary.repository

import uz.usoft.waiodictionary.models.ResultBody

internal suspend fun MainRepository.searchInCatalogRequest(resultBody: ResultBody) = api.searchUz(resultBody)
