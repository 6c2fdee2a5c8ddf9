package uz.usoft.waiodictionary.db.entity

/**
 * Defaults let this be built with no arguments: id 0, empty word.
 */
data class WordsUz(
    var id: Int? = 0,
    var word_id: Int? = 0,
    var word: String? = ""
)
