package uz.usoft.waiodictionary.repository

/**
 * File-private, so it cannot clash with SpeakingPagingSource's constant.
 */
private const val STRATING_PAGE_INDEX = 1
