/*
 * Room relation holder that loads a Word together with every child list keyed to it. Word's
 * columns are flattened in through @Embedded, and Room fills each @Relation list with its own
 * query, matching the parent's "id" column against the child's foreign-key column. Every field is
 * nullable, and the lists default to empty ArrayLists, so an instance can be built without any
 * arguments.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class WordWithAll(
    @Embedded val word: Word? = null,
    @Relation(parentColumn = "id", entityColumn = "word_id") val wordsUz: List<WordsUz>? = arrayListOf(),
    @Relation(parentColumn = "id", entityColumn = "word_id") val collocation: List<Collocation>? = arrayListOf(),
    @Relation(parentColumn = "id", entityColumn = "word_id") val culture: List<Culture>? = arrayListOf(),
    @Relation(parentColumn = "id", entityColumn = "word_id") val difference: List<Difference>? = arrayListOf(),
    @Relation(parentColumn = "id", entityColumn = "word_id") val grammar: List<Grammar>? = arrayListOf(),
    @Relation(parentColumn = "id", entityColumn = "word_id") val metaphor: List<Metaphor>? = arrayListOf(),
    @Relation(parentColumn = "id", entityColumn = "word_id") val thesaurus: List<Thesaurus>? = arrayListOf(),
    @Relation(entity = Phrases::class, parentColumn = "id", entityColumn = "p_word_id") val phrasesWithAll: List<PhrasesWithAll>? = arrayListOf(),
    @Relation(entity = Parents::class, parentColumn = "id", entityColumn = "word_id") val parentsWithAll: List<ParentsWithAll>? = arrayListOf()
)
