/*
 * Calls api.getWordsPaths without arguments and returns its result unchanged.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.wordsPathsRequest() = api.getWordsPaths()
