/*
 * Pairs a count and an English word id with a nested WordEn entry.
 */
package uz.usoft.waiodictionary.models.dto

data class WordTimeLine(
    val count: Int? = 0,
    val word_en_id: Int? = 0,
    val wordEn: WordEn? = WordEn()
)
