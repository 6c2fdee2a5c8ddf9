/*
 * Models one phrase entry with nested translation, example and parent-phrase lists.
 */
package uz.usoft.waiodictionary.models.dto

/**
 * Fields are nullable and mutable, defaulting to zero, empty text or empty lists.
 */
data class PhrasesDto(
    var id: Int? = 0,
    var word: String? = "",
    var translate: MutableList<PhrasesTranslateDto>? = mutableListOf(),
    var star: Int? = 0,
    var examples: MutableList<PhrasesExampleDto>? = mutableListOf(),
    var synonyms: String? = "",
    var word_class_comment: String? = "",
    var parent_phrase: Int? = 0,
    var parent_phrases: MutableList<ParentPhrasesDto>? = mutableListOf(),
)
