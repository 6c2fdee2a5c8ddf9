/*
 * Holds a mutable phrase record with nested example and translation lists; every field is
 * nullable.
 */
package uz.usoft.waiodictionary.models.dto

/**
 * Each omitted list gets its own new ArrayList, so default-built instances never share one.
 */
data class ParentPhrasesDto(
    var id: Int? = 0,
    var word: String? = "",
    var star: Int? = 0,
    var examples: List<PhrasesExampleDto>? = arrayListOf(),
    var synonyms: String? = "",
    var word_class_comment: String? = "",
    var parent_phrase: String? = "",
    var translate: List<ParentPhrasesTranslateDto>? = arrayListOf()
)
