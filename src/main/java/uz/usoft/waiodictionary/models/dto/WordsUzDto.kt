/*
 * Holds a word's id and text; both are nullable but start non-null.
 */
package uz.usoft.waiodictionary.models.dto

data class WordsUzDto(
        var id: Int? = 0,
        var word: String? = ""
)
