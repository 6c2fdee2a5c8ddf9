/*
 * Flat row holding a word's id, a nullable word, and nullable g_id and g_body.
 */
package uz.usoft.waiodictionary.db.entity

data class WordWithGrammar (
    val id: Int,
    val word: String?,
    val g_id: Int?,
    val g_body: String?)
