/*
 * Holds a mutable, nullable id, word and body, defaulting to zero and empty strings.
 */
package uz.usoft.waiodictionary.models.dto

data class DifferenceDto(
    var id: Int? = 0,
    var word: String? = "",
    var body: String? = ""
)
