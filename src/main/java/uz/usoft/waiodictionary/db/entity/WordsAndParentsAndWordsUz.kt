/*
 * Plain result holder with four nullable fields; it is not annotated as a Room entity.
 */
package uz.usoft.waiodictionary.db.entity

data class WordsAndParentsAndWordsUz(
    val id: Int?,
    val word_class: String?,
    val star: String?,
    val word: String?
)
