/*
 * Carries one word row plus a nullable t_id and t_body, either of which may be absent.
 */
package uz.usoft.waiodictionary.db.entity

data class WordWithTheasurus(
    val id: Int?,
    val word: String,
    val t_id: Int?,
    val t_body: String?
)
