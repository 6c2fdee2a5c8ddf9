/*
 * Flat row holding a word's id and text, plus nullable c_id and c_body.
 */
package uz.usoft.waiodictionary.db.entity

data class WordWithCollocation(
    val id: Int,
    val word: String,
    val c_id: Int?,
    val c_body: String?)
