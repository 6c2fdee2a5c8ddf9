/*
 * Word row with nullable d_id and d_word; word defaults to an empty string.
 */
package uz.usoft.waiodictionary.db.entity

data class WordWithDifferenceNew(
    val id: Int,
    val word: String? = "",
    val d_id: Int?,
    val d_word: String?)
