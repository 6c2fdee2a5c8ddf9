/*
 * Flat row pairing a word's id and text with nullable m_id and m_body.
 */
package uz.usoft.waiodictionary.db.entity

data class WordWithMetaphor (
    val id: Int,
    val word: String,
    val m_id: Int?,
    val m_body: String?)
