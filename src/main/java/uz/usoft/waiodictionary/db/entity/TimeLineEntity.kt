package uz.usoft.waiodictionary.db.entity

/**
 * All fields are nullable; only id is var, so it can be set after construction.
 */
data class TimeLineEntity(
    var id: Long?,
    val word: String?,
    val image: String?,
    val difference: String?,
    val grammar: String?,
    val thesaurus: String?,
    val collocation: String?,
    val metaphor: String?,
    val status: String?,
    val error: String?
)
