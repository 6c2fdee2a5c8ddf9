package uz.usoft.waiodictionary.db.entity

/**
 * Every list defaults to empty but may still be passed as null, so readers must handle both null
 * and empty.
 */
data class WordWithAll(
    val word: Word? = null,
    val wordsUz: List<WordsUz>? = arrayListOf(),
    val collocation: List<Collocation>? = arrayListOf(),
    val culture: List<Culture>? = arrayListOf(),
    val difference: List<Difference>? = arrayListOf(),
    val grammar: List<Grammar>? = arrayListOf(),
    val metaphor: List<Metaphor>? = arrayListOf(),
    val thesaurus: List<Thesaurus>? = arrayListOf(),
    val phrasesWithAll: List<PhrasesWithAll>? = arrayListOf(),
    val parentsWithAll: List<ParentsWithAll>? = arrayListOf()
)
