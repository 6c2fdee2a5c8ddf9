/*
 * Calls api.getWordsVersion without arguments and returns its result unchanged.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.wordsVersionRequest() = api.getWordsVersion()
