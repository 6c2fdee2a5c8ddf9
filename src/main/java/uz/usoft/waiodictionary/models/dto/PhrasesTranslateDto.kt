/*
 * Pairs a translation word with a phrase id, both nullable with defaults.
 */
package uz.usoft.waiodictionary.models.dto

data class PhrasesTranslateDto(
    var word: String? = "",
    var phrase_id : Int? = 0
)
