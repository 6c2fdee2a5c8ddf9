package uz.usoft.waiodictionary.db.entity

/**
 * All fields are mutable and nullable, so null can still replace the non-null defaults.
 */
data class Thesaurus(
    var id: Int? = 0,
    var word_id: Int? = 0,
    var body: String? = ""
)
