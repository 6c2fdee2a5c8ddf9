/*
 * Loads one Parents row together with all its child records in a single Room result. Room fills
 * the embedded Parents first, then runs one extra query per relation, matching each child table's
 * word_id to the parent's id column. Phrases nest one level deeper through PhrasesWithAll.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A parent with no matching children gets empty lists, never null.
 */
data class ParentsWithAll(
    @Embedded
    val parents: Parents,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val wordsUz: List<WordsUz>,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val collocation: List<Collocation>,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val culture: List<Culture>,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val difference: List<Difference>,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val grammar: List<Grammar>,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val metaphor: List<Metaphor>,
    @Relation(parentColumn = "id", entityColumn = "word_id")
    val thesaurus: List<Thesaurus>,
    @Relation(entity = Phrases::class, parentColumn = "id", entityColumn = "p_word_id")
    val phrasesWithAll: List<PhrasesWithAll>
    )
