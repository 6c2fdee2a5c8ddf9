/*
 * Holds a mutable, nullable word and phrase_id, defaulting to empty text and zero.
 */
package uz.usoft.waiodictionary.models.dto

data class ParentPhrasesTranslateDto(
    var word: String? = "",
    var phrase_id: Int? = 0
)
