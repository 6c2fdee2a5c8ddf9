/*
 * Holds one query row; star is text here, not Int.
 */
package uz.usoft.waiodictionary.db.entity

data class WordAndWordsUz(
    val id: Int?,
    val word_class: String?,
    val star: String?,
    val word: String?
)
