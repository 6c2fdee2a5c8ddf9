package uz.usoft.waiodictionary.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class ParentsWithAll(
    @Embedded
    val parents: Parents,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val wordsUz: List<WordsUz>,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val collocation: List<Collocation>,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val culture: List<Culture>,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val difference: List<Difference>,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val grammar: List<Grammar>,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val metaphor: List<Metaphor>,
    @Relation(parentColumn = "w_id", entityColumn = "parent_id")
    val thesaurus: List<Thesaurus>,
    @Relation(parentColumn = "w_id", entityColumn = "word_id")
    val phrasesWithAll: List<PhrasesWithAll>
    )
