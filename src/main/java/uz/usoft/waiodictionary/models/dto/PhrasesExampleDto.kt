/*
 * Wraps a single example text for a phrase, defaulting to empty.
 */
package uz.usoft.waiodictionary.models.dto

data class PhrasesExampleDto(
    var value: String? = "",
)
