/*
 * A plain query-result row, not a Room entity, holding a word id, word_class-prefixed columns and
 * p_word.
 */
package uz.usoft.waiodictionary.db.entity

data class WordAndParentsAndPhrases(
    val id: Int?,
    val word_classid: Int?,
    val word_classword_id: Int?,
    val word_classword_class: String?,
    val p_word: String?
)
