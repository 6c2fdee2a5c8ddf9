/*
 * Holds a mutable, nullable id and body, defaulting to zero and empty text.
 */
package uz.usoft.waiodictionary.models.dto

data class CollocationDto(
    var id: Int? = 0,
    var body: String? = ""
)
