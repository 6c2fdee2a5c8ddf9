/*
 * A plain query-result row, not a Room entity, holding id, class name, word and a reassignable
 * p_star.
 */
package uz.usoft.waiodictionary.db.entity

data class WordAndParentsAndPhrasesAndTranslate(
    val id: Int?,
    val word_class: String?,
    var p_star: Int?,
    val word: String?
)
