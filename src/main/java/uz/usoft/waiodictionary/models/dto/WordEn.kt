/*
 * Pairs an optional numeric id with an English word string.
 */
package uz.usoft.waiodictionary.models.dto

data class WordEn(
    val id: Int? = 0,
    val word: String? = ""
)
