/*
 * Calls api.getTimeLine without arguments and returns its result unchanged.
 */
package uz.usoft.waiodictionary.repository

internal suspend fun MainRepository.timeLineRequest() = api.getTimeLine()
