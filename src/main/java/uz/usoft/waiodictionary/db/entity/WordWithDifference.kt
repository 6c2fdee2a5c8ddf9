/*
 * Row made only of nullable d_id, d_word and d_body columns.
 */
package uz.usoft.waiodictionary.db.entity

data class WordWithDifference (
    val d_id: Int?,
    val d_word: String?,
    val d_body: String?)
