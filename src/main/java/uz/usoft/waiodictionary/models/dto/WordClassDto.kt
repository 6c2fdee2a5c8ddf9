/*
 * Pairs a word class label with its id, both nullable with defaults.
 */
package uz.usoft.waiodictionary.models.dto

data class WordClassDto(
    var id: Int? = 0,
    var word_class: String? = "",
)
