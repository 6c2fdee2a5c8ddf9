/*
 * Holds one dictionary entry as a mutable data class: text fields, a nested word class, and lists
 * of related items, where parents nest further WordDto entries.
 */
package uz.usoft.waiodictionary.models.dto

/**
 * Every property has a default, so a no-argument constructor exists, yet the nullable types still
 * allow null values.
 */
data class WordDto(
    var id: Int? = 0,
    var word: String? = "",
    var star: String? = "",
    var body: String? = "",
    var synonyms: String? = "",
    var anthonims: String? = "",
    var comment: String? = "",
    var example: String? = "",
    var link_word: String? = "",
    var examples: String? = "",
    var more_examples: String? = "",
    var word_class: WordClassDto? = WordClassDto(),
    var word_class_body: String? = "",
    var word_class_body_meaning: String? = "",
    var image: String? = "",
    var words_uz: List<WordsUzDto>? = ArrayList(),

    var collocation: List<CollocationDto>? = ArrayList(),
    var culture: List<CollocationDto>? = ArrayList(),
    var difference: List<DifferenceDto>? = ArrayList(),
    var grammar: List<CollocationDto>? = ArrayList(),
    var metaphor: List<CollocationDto>? = ArrayList(),
    var thesaurus: List<CollocationDto>? = ArrayList(),
    var phrases: List<PhrasesDto>? = ArrayList(),
    var parents: List<WordDto>? = ArrayList()
)
